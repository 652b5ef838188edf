/*
 * Draws a fixed grid of 14 columns by 19 rows, 266 cells, showing download progress per segment.
 * Sizes, colors and the paint are read in onFinishInflate, so measuring and drawing rely on the
 * view being inflated from a layout. The dialog sets bytesPerCell and calls setSegments. All cells
 * are drawn filled after markCompleted, and otherwise the cells before segmentOffset; the rest is
 * split into equal runs, one per segment, each filled in proportion to its segment's bytes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeView;

public class MultiThreadDownloadProgressDialog$ContentView extends NightModeView {

  /**
   * Written by the dialog; 0 means the scale is unknown.
   */
  long bytesPerCell;

  private int cellSize;

  private int cellGap;

  private Paint cellPaint;

  private ColorStateList completedColors;

  private ColorStateList activeColors;

  private ColorStateList idleColors;

  private boolean completed;

  private long[] segmentSizes;

  /**
   * Number of cells counted as done before the segment runs start.
   */
  private int segmentOffset;

  private int segmentLength;

  public MultiThreadDownloadProgressDialog$ContentView(Context context) {
    super(context);
  }

  public MultiThreadDownloadProgressDialog$ContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiThreadDownloadProgressDialog$ContentView(Context context, AttributeSet attrs,
                                                        int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void markCompleted() {
    completed = true;
    invalidate();
  }

  protected final void setSegments(long totalSize, long[] segmentSizes) {
    // The offset is computed only when moving from one or no segment to several; later calls keep
    // it. Example: bytesPerCell 1000, totalSize 100000, segments 20000 and 30000: 50000 bytes left
    // give an offset of 50.
    if (bytesPerCell != 0 && segmentSizes.length > 1) {
      if (this.segmentSizes == null || this.segmentSizes.length <= 1) {
        long partiallyFilledBytes = 0;
        for (long s : segmentSizes) {
          partiallyFilledBytes += s;
        }
        long bytesLeft = totalSize - partiallyFilledBytes;
        segmentOffset = (int) (bytesLeft / bytesPerCell);
      }
    }

    this.segmentSizes = segmentSizes;
    // Example: with offset 50 and 2 segments, each run is (266 - 50) / 2 = 108 cells.
    segmentLength = (266 - segmentOffset) / this.segmentSizes.length;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int completedColor = completedColors.getColorForState(getDrawableState(), 0xffffff);
    int activeColor = activeColors.getColorForState(getDrawableState(), 0xffffff);
    int idleColor = idleColors.getColorForState(getDrawableState(), 0xffffff);

    // Carried over from the previous cell to mark where a segment's filled part ends
    boolean be_filled = false;
    int y = 0;
    for (int row = 0; row < 19; ++row) {
      int col = 0;
      for (int nrOfColumns = 0; nrOfColumns < 14; ++nrOfColumns) {
        int cell = row * 14 + nrOfColumns;
        boolean be_blank = false;
        // be_filled stays true through these cells, so the first cell of the first run can turn
        // blank if it is unfilled.
        if (completed || cell < segmentOffset) {
          be_filled = true;
        } else if (segmentSizes != null) {
          int stackPos = (cell - segmentOffset) / segmentLength;
          int cellInStack = (cell - segmentOffset) % segmentLength;
          // Cells left over after the last full run are outlined, except the first one, which is
          // blank. Example: 217 spare cells over 2 segments leave one extra cell, and it is blank.
          if (stackPos < 0 || stackPos >= segmentSizes.length) {
            if (cellInStack == 0) {
              be_blank = true;
            }
            be_filled = false;
          } else if (bytesPerCell == 0) {
            // Without a scale, a whole run is filled if its segment has any bytes, and blank
            // otherwise.
            be_filled = segmentSizes[stackPos] > 0;
            be_blank = !be_filled;
          } else if (bytesPerCell > 0) {
            // Example: bytesPerCell 1000, segment 3500: cells 0 to 3 are filled (3000 ≤ 3500),
            // cell 4 follows a filled cell and is blank, and later cells are outlined.
            boolean filled = cellInStack * bytesPerCell <= segmentSizes[stackPos];
            be_blank = be_filled && !filled;
            be_filled = filled;
          }
        }

        // Filled and blank cells are solid; all others are outlined in the idle color.
        cellPaint.setStyle(be_filled || be_blank ? Paint.Style.FILL : Paint.Style.STROKE);
        cellPaint.setColor(be_filled ? activeColor : (be_blank ? completedColor : idleColor));
        canvas.drawRect(col, y, col + cellSize, y + cellSize, cellPaint);

        col += cellSize + cellGap;
      }
      y += cellSize + cellGap;
    }
  }

  @Override
  protected void onFinishInflate() {
    // Read here rather than in the constructors, so a view built only in code has no paint or
    // colors.
    cellSize = getResources().getDimensionPixelSize(2131493003);
    cellGap = getResources().getDimensionPixelSize(2131493004);
    completedColors = getResources().getColorStateList(2131362182);
    activeColors = getResources().getColorStateList(2131362181);
    idleColors = getResources().getColorStateList(2131362183);
    cellPaint = new Paint();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size is fixed and ignores the specs; there is no gap after the last cell. Example: cell
    // 10, gap 2 gives 166 by 226.
    setMeasuredDimension(
        (cellSize + cellGap) * 14 - cellGap, (cellSize + cellGap) * 19 - cellGap
    );
  }

}
