// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout, which no registry here
// serves: a FrameLayout around one scrolling child; a pull down from the top, while the child can
// not scroll up, sets refreshing and calls the listener.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return true;
    }

    private boolean pulled(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        boolean childAtTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        // Fires as soon as a move passes 64 dp and draws no spinner, whereas the library shows a
        // spinner and waits for the finger to lift past its trigger distance.
        if (refreshing || !childAtTop || event.getY() - downY < 64 * getResources().getDisplayMetrics().density) {
            return false;
        }
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
        return true;
    }
}
