/*
 * Shows one book cover per page from the list the listener supplies, and while attached to a
 * window turns to the next page every interval milliseconds, wrapping from the last page to the
 * first. Set the listener with setonslidelister before calling setup, because setup calls
 * listener.getSlides() once and the adapter keeps that list. Attaching posts the advance runnable,
 * which reposts itself after each turn. Detaching removes it, so the timer runs only while the
 * view is on screen.
 */
package talmedex.tingshu;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;

import java.lang.reflect.Field;
import java.util.List;

import app.model.BookEntity;
import app.player.ui.DurationScroller;

/**
 * 首页轮播：每页一张书的封面，显示在窗口上时每隔 interval 毫秒自动翻到下一页。
 */
public class SlideViewPger extends ViewPager {
    /**
     * Supplies the slides once, when setup runs, and receives the page index of a tapped cover.
     */
    public interface OnSlideListener {
        List<BookEntity> getSlides();

        void onSlideClick(int position);
    }

    /**
     * Click handlers read this field at tap time, so replacing it after setup redirects taps to
     * the new listener.
     */
    public OnSlideListener listener;
    /**
     * Read again each time advance reposts, so a new value takes effect after the turn that is
     * already pending.
     */
    public int interval = 3000;
    public Handler handler = new Handler();
    public Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With no adapter or no pages, only the turn is skipped; the repost below still runs,
            // so the timer keeps going.
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // The modulo wraps the index: with 4 slides, page 3 moves to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            handler.postDelayed(this, interval);
        }
    };

    public SlideViewPger(Context context) {
        super(context);
        // 用 DurationScroller 放慢翻页动画
        try {
            // Swaps ViewPager's private scroller for a DurationScroller through reflection; if the
            // field is not found, the stack trace is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(context));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void setonslidelister(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Throws if no listener was set. Calling it again builds a fresh adapter from a new
     * getSlides() call.
     */
    public void setup() {
        final List<BookEntity> slides = listener.getSlides();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its NetworkImageView itself, so comparing by identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                NetworkImageView image = new NetworkImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // getTupian gives the cover's image URL, loaded through the application's shared
                // ImageLoader.
                image.setImageUrl(slides.get(position).getTupian(), ApplicationController.getInstance().getImageLoader());
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is built, so each cover reports its own
                        // index.
                        listener.onSlideClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned as the key.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Delayed rather than run at once, so the first turn comes one full interval after the
        // view appears.
        handler.postDelayed(advance, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super detaches, so no turn runs on a detached pager.
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
