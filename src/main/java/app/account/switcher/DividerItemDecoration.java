/*
 * Draws a horizontal divider over the bottom edge of every RecyclerView row except the last
 * visible one. Each line starts at a lazily computed 72dp left inset and ends at the row's right
 * edge. The line colour comes from the app's base line colour resource, read once in the
 * constructor.
 */
package app.account.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.common.util.CoroutineUtils;
import app.util5.StringUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
   public final Context context;
   // Left inset of each divider: 72dp converted to pixels on first use
   public final Lazy insetPx = CoroutineUtils.lazy(new Function0<Float>() {
      @Override
      public Float invoke() {
         return (float) StringUtils.dip2px(DividerItemDecoration.this.context, 72);
      }
   });
   public final Paint dividerPaint;

   public DividerItemDecoration(Context context) {
      this.context = context;
      this.dividerPaint = new Paint();
      this.dividerPaint.setColor(ContextCompat.getColor(context, R.color.base_line_CLR));
   }

   @Override
   public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      super.onDraw(c, parent, state);

      int i = 0;

      // lastIndex is childCount - 1 and the loop stops before it, so the last visible child never
      // gets a line: with 3 children, lines go under children 0 and 1; with 0 or 1 child, nothing
      // is drawn.
      for (int lastIndex = parent.getChildCount() - 1; i < lastIndex; ++i) {
         View view = parent.getChildAt(i);
         int top = view.getTop();
         // The child's bottom edge (top + height), so the line sits on the boundary with the next
         // row.
         float y = (float) (view.getHeight() + top);
         float x = ((Number) this.insetPx.getValue()).floatValue();
         float width = (float) view.getRight();
         c.drawLine(x, y, width, y, this.dividerPaint);
      }
   }
}
