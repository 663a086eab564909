/*
 * Robolectric tests for ShadowView. create builds a view through UIManagerModule, adds it to the
 * root view and lays it out at 100 by 50 px. The tests check that dp props come back scaled to px
 * and clamped, and where a RecordingCanvas sees the shadow drawn.
 */
package com.fenvolia;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.pelverex.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** At xhdpi (2 px a dp): lengths come in dp and are drawn in px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShadowViewTest {
  private UIManagerModule uiManager;
  private ReactActivityDelegate delegate;

  @Before
  public void startApp() {
    delegate = Robolectric.buildActivity(MainActivity.class).setup().get().getReactActivityDelegate();
    uiManager = delegate.getCurrentReactContext().getNativeModule(UIManagerModule.class);
  }

  private ShadowView create(JavaOnlyMap props) {
    // resolveView gives the native view for the tag that createView returns.
    ShadowView view = (ShadowView) uiManager.resolveView(uiManager.createView("ShadowView", props));
    delegate.getRootView().addView(view);
    view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
    // The drawn shadow rect is offset from these bounds, 0,0 to 100,50.
    view.layout(0, 0, 100, 50);
    return view;
  }

  /** Records the round rects drawn and the colours they are drawn in. */
  private static class RecordingCanvas extends Canvas {
    final List<RectF> rects = new ArrayList<>();
    final List<Integer> colors = new ArrayList<>();

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
      rects.add(new RectF(left, top, right, bottom));
      colors.add(paint.getColor());
    }
  }

  @Test
  public void propsAreStoredCoercedAndRedrawn() {
    ShadowView view = create(JsValues.map("shadowColor", (double) Color.RED, "shadowOpacity", 0.5,
        "shadowRadius", 8.0, "shadowOffset", JsValues.map("width", 2.0, "height", 4.0)));
    // Clears the flag so the later check sees only an invalidation caused by updateView.
    shadowOf(view).clearWasInvalidated();

    uiManager.updateView(view.getId(), JsValues.map("shadowOpacity", 3.0, "borderRadius", 6.0));
    // Lets the queued main-looper work run before the getters are read.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Color.RED, view.getShadowColor());
    // An opacity of 3.0 is expected clamped to 1.
    assertEquals(1f, view.getShadowOpacity());
    // At 2 px a dp, radius 8 dp gives 16 px, offsets 2 and 4 dp give 4 and 8 px, and borderRadius
    // 6 dp gives 12 px.
    assertEquals(16f, view.getShadowRadius());
    assertEquals(4f, view.getShadowOffsetX());
    assertEquals(8f, view.getShadowOffsetY());
    assertEquals(12f, view.getBorderRadius());
    assertTrue(shadowOf(view).wasInvalidated());
  }

  @Test
  public void theShadowIsDrawnWhereThePropsSayAndNotWithoutOpacity() {
    ShadowView view = create(JsValues.map("shadowColor", (double) Color.BLUE, "shadowOpacity", 0.5,
        "shadowOffset", JsValues.map("width", 3.0, "height", 5.0)));
    RecordingCanvas canvas = new RecordingCanvas();
    view.draw(canvas);

    // An offset of 3 by 5 dp is 6 by 10 px, so the 100 by 50 px rect moves to 6,10 to 106,60.
    assertEquals(new RectF(6, 10, 106, 60), canvas.rects.get(0));
    // 255 times 0.5 is 127.5, truncated to alpha 127 on the blue shadow colour.
    assertEquals(Color.argb(127, 0, 0, 255), (int) canvas.colors.get(0));

    // With no shadowOpacity prop, nothing may be drawn.
    ShadowView transparent = create(JsValues.map("shadowColor", (double) Color.BLUE));
    RecordingCanvas none = new RecordingCanvas();
    transparent.draw(none);
    assertTrue(none.rects.isEmpty());
  }
}
