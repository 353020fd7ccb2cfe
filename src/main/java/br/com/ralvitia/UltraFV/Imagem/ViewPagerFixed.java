/*
 * Extends ViewPager so that an IllegalArgumentException thrown while handling or intercepting a
 * touch event is printed and swallowed instead of propagating. The event is then reported as not
 * handled.
 */
package br.com.ralvitia.UltraFV.Imagem;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//ViewPager que ignora o "pointerIndex out of range" das páginas com PhotoViewAttacher (zoom)
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the exception, so the pager reports that it did not consume the
        // event.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false here means the pager does not take the gesture away from its child page.
        return false;
    }
}
