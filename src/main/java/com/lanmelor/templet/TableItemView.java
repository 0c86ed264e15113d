/*
 * Draws and edits a table element on a template canvas as a grid of TableItem cells kept in
 * mItem.table.tableItems, with merged regions derived from cells that share a mergeId. draw sets
 * up the text paint from the item's text style. drawTable then builds or resizes the grid, strokes
 * and fills the cells, lays out each cell's text through calculate, rebuilds mergeTableItems and
 * recomputes click rectangles with convertByRotate. Stretch gestures store per-cell size deltas in
 * X and Y, which updateItem applies on the next draw and then clears. click reads the rectangles
 * made by the last draw, and the data-navigation methods copy one parsed entry of mItem.datas into
 * cells flagged isMulti.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.util.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cell left/top values are relative to the item, so every drawing call adds mItem.left and
 * mItem.top. Click tests instead use canvas rectangles built from mCenterX/mCenterY.
 */
public class TableItemView extends ItemView {

	/**
	 * Log tag used by merge when it logs each cell that joins a merged region.
	 */
	private static final String TAG = "TableItemView";

	/**
	 * A "null" that stands for an empty line between the "--" line ends of the editor's encoding,
	 * not one inside the user's words.
	 */
	public static final String EMPTY_LINE_MARKER = "(?<=^|--)null(?=--|$)";

	/**
	 * Paints are not made here; draw creates them lazily through initPaint on its first call.
	 */
	@Override
	public void init() {

	}

	/**
	 * One laid-out line from calculate: left and top are canvas coordinates, width is the space
	 * the line may use, and rect is one text height tall, so drawTable can centre the baseline
	 * inside it.
	 */
	class TextLine {
		float left;
		float width;
		float top;
		String content;
		RectF rect;
		float itemWidht;
		boolean last;
	}

	@Override
	public Item convertToItem() {
		return null;
	}

	/**
	 * Neither axis has an upper bound, so the max checks in stretchSX and stretchZY can only
	 * reject a value for being below the minimum.
	 */
	@Override
	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	/**
	 * These minimums apply to the whole table, not to each row or column. stretchSX, stretchZY and
	 * zoomIn compare the item's total height against 60 and its total width against 90.
	 */
	@Override
	public int getMinHeight() {
		return 60;
	}

	@Override
	public int getMinWidth() {
		return 90;
	}

	/**
	 * 初始化画笔等
	 */
	private void initPaint() {
		// Every shape paint takes its stroke width from the table, so mItem.table must exist
		// before the first draw. mRectPaint outlines the cells and mRectFillPaint fills selected
		// ones gray.
		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.BLACK);
		mRectPaint.setStyle(Style.STROKE);
		mRectPaint.setStrokeWidth(mItem.table.strokeWidth);
		mRectFillPaint = new Paint();
		mRectFillPaint.setAntiAlias(true);
		mRectFillPaint.setColor(Color.GRAY);
		mRectFillPaint.setStyle(Style.FILL);
		mRectFillPaint.setStrokeCap(Paint.Cap.SQUARE);
		mRectFillPaint.setStrokeWidth(mItem.table.strokeWidth);

		mRectWFillPaint = new Paint();
		mRectWFillPaint.setAntiAlias(true);
		mRectWFillPaint.setColor(Color.WHITE);
		mRectWFillPaint.setStyle(Style.FILL);
		mRectWFillPaint.setStrokeCap(Paint.Cap.SQUARE);
		mRectWFillPaint.setStrokeWidth(mItem.table.strokeWidth);

		mMergePaint = new Paint();
		mMergePaint.setAntiAlias(true);
		mMergePaint.setColor(Color.YELLOW);
		mMergePaint.setStyle(Style.STROKE);
		mMergePaint.setStrokeWidth(mItem.table.strokeWidth);
		// An item with no text style gets a default one: size 40, black, sort 1 (the centred
		// branch in drawTable), no spacing. This has to run before crateDaultTextPaint, which
		// reads text.color and text.fontType.
		if (mItem.text == null) {
			mItem.text = new Text();
			mItem.text.size = 40;
			mItem.text.color = Color.BLACK;
			mItem.text.sort = 1;
			mItem.text.spacing = 0;
			mItem.text.hang = 1;
		}
		mTextPaint = crateDaultTextPaint();
	}

	@Override
	public void draw(Canvas canvas) {
		// Colour and typeface are fixed when the paint is created. After that, each draw
		// re-applies only size, underline, bold, skew and letter spacing from mItem.text.
		if (mRectPaint == null || mTextPaint == null) {
			initPaint();
		}
		mTextPaint.setTextSize(mItem.text.size);
		if (mItem.text.U) {
			mTextPaint.setUnderlineText(true);
		} else {
			mTextPaint.setUnderlineText(false);
		}
		if (mItem.text.B) {
			mTextPaint.setFakeBoldText(true);
		} else {
			mTextPaint.setFakeBoldText(false);
		}
		if(mItem.text.I){
			// Italic is faked with a horizontal skew of -0.5; the typeface is not switched to an
			// italic face.
			mTextPaint.setTextSkewX(-0.5f);
		}else{
			mTextPaint.setTextSkewX(0);
		}
		// Android letter spacing is measured in ems, so a spacing of 0 adds nothing between
		// glyphs.
		mTextPaint.setLetterSpacing(mItem.text.spacing);
		drawTable(canvas);
	}


	/**
	 * Pending change to each cell's width (X) and height (Y). stretchZY and stretchSX set them to
	 * the total drag offset divided by the column or row count. updateItem adds them on the next
	 * drawTable and then sets them back to 0.
	 */
	float X = 0;
	float Y = 0;
	/**
	 * Column (VER_INDEX) and row (ORI_INDEX) that updateItem limits the delta to; -1 means every
	 * column or row gets it.
	 */
	int VER_INDEX=-1;//竖
	int ORI_INDEX=-1;//横
	/**
	 * 绘制所有单元格、合并单元格以及其中的文字
	 * 
	 * @param canvas
	 */
	private void drawTable(Canvas canvas) {
		// Must run first, so that on the first draw the grid exists and on later draws any pending
		// stretch deltas are applied before anything is painted.
		createTableItems();
            TableItem[][] items = mItem.table.tableItems;
            int arrayLength = items.length;
            for (int i = 0; i < arrayLength; i++) {
                for(TableItem tableItem:items[i]) {
                // Cells that belong to a merged region (isMerge) are skipped here, because the
                // second pass below draws their combined rectangle and its text once.
                if(tableItem!=null && !tableItem.isMerge) {
                    canvas.drawRect(new RectF(tableItem.left + mItem.left, tableItem.top + mItem.top,
                            tableItem.left + mItem.left + tableItem.width,
                            tableItem.top + mItem.top + tableItem.height), mRectPaint);
                    if (tableItem.isSelected)
			      {
					// The gray fill is inset by half the stroke width on every side, so it stays
					// inside the border, which is drawn centred on the rectangle's edge.
					canvas.drawRect(new RectF(tableItem.left + mItem.left + mItem.table.strokeWidth/2,
                            tableItem.top + mItem.top + mItem.table.strokeWidth/2, tableItem.left + mItem.left - mItem.table.strokeWidth/2+ tableItem.width ,
                           tableItem.top + mItem.top -mItem.table.strokeWidth/2+ tableItem.height), mRectFillPaint);
			      } 
                    // Null or empty content skips text layout completely for unmerged cells.
                    if (tableItem.content != null && !"".equals(tableItem.content)) {
				CopyOnWriteArrayList<TextLine> lines = calculate(tableItem.content,
	                        tableItem.left  + mItem.left,
	                       tableItem.top+ mItem.top, tableItem.width,
	                        tableItem.height);
				// sort picks alignment: 0 left, 1 centre, 2 right. Any other value draws the
				// border but no text.
				if (mItem.text.sort == 0) {
                    for (TextLine textLine : lines) {// 左对齐，正好从顶部左边开始
                        FontMetrics fm1 = mTextPaint.getFontMetrics();
                        // The baseline places the font's full box (top to bottom) centred in the
                        // line rect. Example: fm.top -40, fm.bottom 10, centerY 100 gives 100 - 25
                        // + 40 = 115, so the box spans 75 to 125 around 100.
                        float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                        canvas.drawText(textLine.content, textLine.left, baseLine, mTextPaint);
                    }
                } else if (mItem.text.sort == 1) {// 中间对齐计算每个一坐标
                    for (int n = 0; n < lines.size(); n++) {
                        TextLine textLine = lines.get(n);
                        FontMetrics fm1 = mTextPaint.getFontMetrics();
                        float contentWidth = mTextPaint.measureText(textLine.content);
                        float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                        canvas.drawText(textLine.content, textLine.left + (tableItem.width - contentWidth) / 2f,
                                baseLine, mTextPaint);
                    }

                } else if (mItem.text.sort == 2) {// 右对齐
                    for (int n = 0; n < lines.size(); n++) {
                        TextLine textLine = lines.get(n);
                        FontMetrics fm1 = mTextPaint.getFontMetrics();
                        float contentWidth = mTextPaint.measureText(textLine.content);
                        float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                        canvas.drawText(textLine.content,
                                textLine.left + (tableItem.width - contentWidth), baseLine, mTextPaint);
                    }
                }
            }
			}
                }
            }
            // The merged list is rebuilt from the grid on every draw, so any width or height
            // changes made to its entries elsewhere last only until this call. convertByRotate
            // must follow it, so that mergesItems matches the fresh list index by index.
            updateMergeTables();
            convertByRotate();
            for(TableItem tableItem:mergeTableItems) {
			  // Merged entries use right and bottom for their far edges rather than left + width,
			  // matching how createMergeTable fills them in.
			  canvas.drawRect(new RectF(tableItem.left + mItem.left, tableItem.top + mItem.top,
                              mItem.left + tableItem.right, tableItem.bottom + mItem.top), mRectPaint);
			  if(tableItem.isSelected) {
				  canvas.drawRect(new RectF(tableItem.left + mItem.left + mItem.table.strokeWidth/2,
                          tableItem.top + mItem.top + mItem.table.strokeWidth/2, tableItem.right + mItem.left - mItem.table.strokeWidth/2,
                         tableItem.bottom + mItem.top -mItem.table.strokeWidth/2), mRectFillPaint);
			  }
			  // Unlike unmerged cells, an empty string still goes through calculate here; only
			  // null content is skipped.
			  if(tableItem.content!=null) {
				  CopyOnWriteArrayList<TextLine> lines = calculate(tableItem.content,
	                        tableItem.left + mItem.left,
	                       tableItem.top + mItem.top, tableItem.right - tableItem.left,
	                       tableItem.bottom - tableItem.top);
				  if (mItem.text.sort == 0) {
					    for (TextLine textLine : lines) {// 左对齐，正好从顶部左边开始
						      FontMetrics fm1 = mTextPaint.getFontMetrics();
						      float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                              canvas.drawText(textLine.content, textLine.left, baseLine, mTextPaint);
                          }
                      } else if (mItem.text.sort == 1) {// 中间对齐计算每个一坐标
                          for (int i = 0; i < lines.size(); i++) {
                              TextLine textLine = lines.get(i);
                              FontMetrics fm1 = mTextPaint.getFontMetrics();
                              float contentWidth = mTextPaint.measureText(textLine.content);
                              float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                              canvas.drawText(textLine.content,
                                      textLine.left + (textLine.width - contentWidth) / 2f, baseLine,
                                      mTextPaint);
                          }

                      } else if (mItem.text.sort == 2) {// 右对齐
                          for (int i = 0; i < lines.size(); i++) {
                              TextLine textLine = lines.get(i);
                              FontMetrics fm1 = mTextPaint.getFontMetrics();
                              float contentWidth = mTextPaint.measureText(textLine.content);
                              float baseLine = textLine.rect.centerY() - ((fm1.bottom - fm1.top) / 2) - fm1.top;
                              canvas.drawText(textLine.content,
                                      textLine.left + (textLine.width - contentWidth), baseLine,
                                      mTextPaint);
                          }
                      }
			  }
            }
	}

	/**
	 * Data entries parsed from mItem.datas. mItem.index is 1-based, so the entry shown is
	 * mTexts.get(index - 1).
	 */
	private List<String> mTexts = null;
	/**
	 * 画笔
	 */
	private Paint mRectPaint, mRectFillPaint, mRectWFillPaint, mTextPaint, mMergePaint;

	/**
	 * Line height is the font's full top-to-bottom extent, and calculate steps down by this amount
	 * for each line. It reads mTextPaint, so it only works after the first draw has created the
	 * paint.
	 */
	public float getTextHeight() {
		FontMetrics fm = mTextPaint.getFontMetrics();

		float zhi = (fm.bottom - fm.top);
		return zhi;
	}

	/**
	 * Finds the longest prefix that fits by measuring from the full length downward. Example: if
	 * "abcd" is too wide but "abc" fits, it returns 3. If not even one character fits it returns
	 * 1, so the wrapping loop in calculate still moves forward. Empty content also returns 1.
	 */
	private int getLineLetterIndex(String content, float itemWidth) {
		for (int i = content.length(); i > 0; i--) {
			Rect bounds = new Rect();
			mTextPaint.getTextBounds(content, 0, i, bounds);
			if (bounds.width() > itemWidth) {
				continue;
			}
			return i;
		}
		return 1;
	}

    /**
     * Fonts whose path starts with "fonts" are loaded from the app assets; any other path is
     * loaded from the file system. Only the file branch catches failures and falls back to
     * Typeface.DEFAULT.
     */
    private Paint crateDaultTextPaint() {
		Paint gRectFillPaint1 = new Paint();
		gRectFillPaint1.setAntiAlias(true);
		gRectFillPaint1.setColor(mItem.text.color);
		Typeface tyle = null;
		if (mItem.text.fontType != null) {
			if (mItem.text.fontType.startsWith("fonts")) {
				tyle = Typeface.createFromAsset(mContext.getAssets(), mItem.text.fontType);
			} else {
				try {
					tyle = Typeface.createFromFile(mItem.text.fontType);
				} catch (Exception e) {
					tyle = Typeface.DEFAULT;
					e.printStackTrace();
				}
			}
			gRectFillPaint1.setTypeface(tyle);
		}else{
			gRectFillPaint1.setTypeface(Typeface.DEFAULT);
			}
		return gRectFillPaint1;
	}

	/**
	 * 按"--"分段、按宽度分行，并在给定高度内上下居中
	 * 
	 * @param content
	 * @param left
	 * @param top
	 * @param itemWidth
	 * @param bottom 可用的高度
	 * @return
	 */
	public CopyOnWriteArrayList<TextLine> calculate(String content, float left, float top,
			float itemWidth, float bottom) {
		// Splits content on "--" into paragraphs, and each paragraph into lines that fit
		// itemWidth. The first line is always kept. Each later line is kept only while its bottom
		// edge stays above top + bottom; once one fails, nothing after it is added. String.split drops
		// trailing empty pieces, so a trailing "--" adds no line.
		CopyOnWriteArrayList<TextLine> lines = new CopyOnWriteArrayList<TextLine>();
		// Lines are first stacked from the cell's top in steps of textHeight just to test which
		// fit. Their final vertical positions are set in the centring pass at the end.
		float textHeight = getTextHeight();
		float mTop = top;
		// Each "--" piece is a paragraph. The literal piece "null" becomes an empty line, in the
		// same encoding that EMPTY_LINE_MARKER matches in click.
		String[] contes = content.split("--");
		for (String content1 : contes) {
            if ("null".equals(content1)) {
                content1 = "";
            }
            // A blank or newline-only paragraph still takes up one full line height, so blank
            // lines keep their spacing in the cell.
            if ("".equals(content1) || content1 == null || "\n".equals(content1)) {
                TextLine newLine = new TextLine();
                newLine.content = content1;
                newLine.top = mTop;
                newLine.left = left;
                newLine.width = itemWidth;
                newLine.rect = new RectF(newLine.left, newLine.top, itemWidth, newLine.top + textHeight);
                // Example: top 0, height 100, textHeight 30. Lines at tops 0, 30 and 60 have
                // bottoms 30, 60 and 90, below 100, so they are kept. A fourth line would end at
                // 120 and stops the layout.
                if (lines.size() <= 0 || newLine.top + textHeight < top + bottom) {
                    lines.add(newLine);
                    mTop += textHeight;
                } else {
                    break;
                }
            } else {
                // A paragraph that fits the width as a whole becomes a single line.
                if (content1.length() <= getLineLetterIndex(content1, itemWidth)) {
                    TextLine newLine = new TextLine();
                    newLine.content = content1;
                    newLine.top = mTop;
                    newLine.left = left;
                    newLine.width = itemWidth;
                    newLine.rect = new RectF(newLine.left, newLine.top, newLine.left + itemWidth,
                            newLine.top + textHeight);
                    if (lines.size() <= 0 || newLine.top + textHeight < top + bottom) {
                        lines.add(newLine);
                        mTop += textHeight;
                    } else {
                        break;
                    }
                } else {// 一段超过一行的
                    // Wrapping loop: cut off the longest prefix that fits, keep the rest, and
                    // repeat until the rest fits. Example: if 5 characters fit, "abcdefghijkl"
                    // gives "abcde" and "fghij", then "kl" fits and is added below. A height break
                    // here leaves only this while loop, but later paragraphs then fail the same
                    // height test because mTop has not moved.
                    while (true) {
                        int index = getLineLetterIndex(content1, itemWidth);
                        if (index != content1.length()) {// 大于实际大小分行
                            TextLine newLine = new TextLine();
                            newLine.content = content1.substring(0, index);
                            newLine.top = mTop;
                            newLine.left = left;
                            newLine.width = itemWidth;
                            newLine.rect = new RectF(newLine.left, newLine.top,
                                    newLine.left + itemWidth,
                                    newLine.top + textHeight);
                            if (lines.size() <= 0 || newLine.top + textHeight < top + bottom) {
                                lines.add(newLine);
                                mTop += textHeight;
                            } else {
                                break;
                            }
                            content1 = content1.substring(index, content1.length());
                        } else {// 剩余的文字接近实际要显示的,直接显示即可
                            break;
                        }
                    }
                    int leftIndex = getLineLetterIndex(content1, itemWidth);
                    if (leftIndex == content1.length()) {
                        TextLine newLine = new TextLine();
                        newLine.content = content1;
                        newLine.top = mTop;
                        newLine.left = left;
                        newLine.width = itemWidth;
                        newLine.rect = new RectF(newLine.left, newLine.top, newLine.left + itemWidth,
                                newLine.top + textHeight);
                        if (lines.size() <= 0 || newLine.top + textHeight < top + bottom) {
                            lines.add(newLine);
                            mTop += textHeight;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // 做上下居中处理
        float nmTop = top + (bottom - (lines.size() * textHeight)) / 2f;
        // New TextLine objects are built, and each rect spans left to left + width whatever rect
        // the first pass gave it.
        CopyOnWriteArrayList<TextLine> nlines = new CopyOnWriteArrayList<TextLine>();
        for (TextLine textLine : lines) {
            TextLine newLine = new TextLine();
            newLine.content = textLine.content;
            newLine.top = nmTop;
            newLine.left = textLine.left;
            newLine.width = textLine.width;
            newLine.rect = new RectF(newLine.left, newLine.top, newLine.left + newLine.width,
                    newLine.top + textHeight);
            nlines.add(newLine);
            nmTop += textHeight;
        }
		return nlines;
	}

	/**
	 * Click rectangles in canvas coordinates. mergesItems follows the order of mergeTableItems and
	 * rotateItems is indexed [row][col]; both are rebuilt by convertByRotate on each draw.
	 */
	private List<RotateItem> mergesItems;
	private RotateItem[][] rotateItems;
	/**
	 * Optional text field. When a cell becomes selected, click puts that cell's text into it with
	 * the "--" line breaks removed.
	 */
	private EditText jianPanEdit;
	/**
	 * Derived from the grid on each draw. Its copy-on-write iterators work on a snapshot, so split
	 * can remove entries while looping over the list.
	 */
	private List<TableItem> mergeTableItems = new CopyOnWriteArrayList<TableItem>();
	/**
	 * 更新所有的合并表格选项
	 */
	private void updateMergeTables() {
		// Collects each distinct mergeId in row-major order and ignores -1, which marks an
		// unmerged cell.
		List<Integer> mergeIds = new CopyOnWriteArrayList<Integer>();
		for (int i = 0; i < mItem.table.row; i++) {
			for (int j = 0; j < mItem.table.cloum; j++) {
				if (mItem.table.tableItems[i][j] != null) {
					int mergeId = mItem.table.tableItems[i][j].mergeId;
					if (!mergeIds.contains(mergeId) && mergeId != -1) {
						mergeIds.add(mergeId);
					}
				}
			}
		}
		// Clearing first means regions whose cells were split or removed do not carry over. One
		// combined entry is then added per distinct id.
		mergeTableItems.clear();
		if (mergeIds.size() > 0) {
			List<TableItem> tableItems = new CopyOnWriteArrayList<TableItem>();
			for (int mergeId : mergeIds) {// 每个合并单元表格单独处理
				// The working list is reused for each id. It is emptied here only after
				// createMergeTable has read the previous group.
				tableItems.clear();
				for (int i = 0; i < mItem.table.row; i++) {
					for (int j = 0; j < mItem.table.cloum; j++) {
						if (mItem.table.tableItems[i][j] != null) {
							TableItem tableItem = mItem.table.tableItems[i][j];
							if (tableItem.mergeId == mergeId) {
								tableItems.add(tableItem);
							}
						}
					}
				}
				/**
				 * 计算出一个合并单元表格
				 */
				if (tableItems.size() > 0) {
					TableItem itemx = createMergeTable(tableItems);
					mergeTableItems.add(itemx);
				}
			}
		}
	}

	/**
	 * Bounding box of the member cells, with -1 meaning "not set yet". Example: cells at (left 0,
	 * w 60) and (left 60, w 60), both top 0 and height 40, give left 0, right 120, bottom 40,
	 * width 120. isSelected, isMulti and mergeId come from the last member in row-major order, and
	 * content from the last member whose content is not null.
	 */
	private TableItem createMergeTable(List<TableItem> tableItems) {
		int top = -1;
		int left = -1;
		int bottom = -1;
		int right = -1;
		boolean isSelected = false;
		int mergeId = -1;
		String content = null;
		boolean isMulti = false;
		for (TableItem tableItem : tableItems) {
			if (top == -1 || top > tableItem.top) {
				top = tableItem.top;
			}
			if (left == -1 || left > tableItem.left) {
				left = tableItem.left;
			}
			if (right == -1 || right < tableItem.left + tableItem.width) {
				right = tableItem.left + tableItem.width;
			}
			if (bottom == -1 || bottom < tableItem.top + tableItem.height) {
				bottom = tableItem.top + tableItem.height;
			}
			isSelected = tableItem.isSelected;
			isMulti = tableItem.isMulti;
			mergeId = tableItem.mergeId;
			if (tableItem.content != null) {
				content = tableItem.content;
			}
		}
		TableItem mergeTable = new TableItem();
		mergeTable.top = top;
		mergeTable.left = left;
		mergeTable.bottom = bottom;
		mergeTable.right = right;
		mergeTable.width = right - left;
		mergeTable.height = bottom - top;
		mergeTable.isSelected = isSelected;
		mergeTable.mergeId = mergeId;
		mergeTable.content = content;
		mergeTable.isMulti = isMulti;
		return mergeTable;

	}


	/**
	 * The grid is built only once, when none exists. Cell size is the item size divided by the
	 * column and row counts, cut to whole pixels. Example: width 300 with 3 columns gives lefts 0,
	 * 100 and 200, each 100 wide. The array is indexed [row][col] even though the loops run column
	 * by column.
	 */
	private void createTableItems() {
		if (mItem.table.tableItems == null) {

			mItem.table.tableItems = new TableItem[mItem.table.row][mItem.table.cloum];
			/**
			 * 单元格的宽
			 */
			float perWidth = mItem.width / mItem.table.cloum;
			float perHeight = mItem.height / mItem.table.row;
			for (int m = 0; m < mItem.table.cloum; m++) {
				for (int j = 0; j < mItem.table.row; j++) {// 得到子单元格

					TableItem tableItem = new TableItem();
					tableItem.left = (int) (m * perWidth);
					tableItem.top = (int) (j * perHeight);
					tableItem.width = (int) perWidth;
					tableItem.height = (int) (perHeight);
					tableItem.right = tableItem.left + tableItem.width;
					tableItem.bottom = tableItem.top + tableItem.height;
					tableItem.col = m;
					tableItem.row = j;
					mItem.table.tableItems[j][m] = tableItem;
				}
			}
		} else {
		   updateItem();
		}
	}
	/**
	 * Runs only when a delta is pending. Each cell size is cast to int after the delta is added,
	 * so it moves toward zero. Example: width 100 with X = 2.7 becomes 102, and with X = -2.7
	 * becomes 97. The item size is then recomputed from row 0's widths and column 0's heights.
	 */
	private void updateItem() {
	    if(X!=0||Y!=0) {
	        int mwidth=0;
	           int mheight=0;
          for (int j = 0; j < mItem.table.row; j++) {// 得到子单元格
              for (int m = 0; m < mItem.table.cloum; m++) {
                    TableItem tableItem = mItem.table.tableItems[j][m];
                        if(VER_INDEX==m||VER_INDEX==-1) {
                        tableItem.width=(int) (tableItem.width+X);
                        }
                        if(ORI_INDEX==j||ORI_INDEX==-1) {
                            tableItem.height=(int) (tableItem.height+Y);
                        }
                        if(j==0) {
                            mwidth+=tableItem.width;
                        }
                        if(m==0) {
                            mheight+=tableItem.height;
                        }
                }
            }
           // These merged entries are rebuilt by updateMergeTables later in the same drawTable, so
           // this change does not last past the rebuild.
           for(TableItem item:mergeTableItems) {
               item.width=(int) (item.width+X);
               item.height=(int) (item.height+Y);
           }
           mItem.width= mwidth;
           mItem.height=mheight;
           int ageLeft=0;
           // Each row's top is the running sum of column 0's heights above it, and each column's
           // left is the running sum of row 0's widths before it. Row 0 and column 0 keep their
           // position of 0.
           for (int j = 1; j < mItem.table.row; j++) {// 得到子单元格
               ageLeft+=mItem.table.tableItems[j-1][0].height;
                 for (int m = 0; m < mItem.table.cloum; m++) {
                     mItem.table.tableItems[j][m].top=ageLeft;
                }
           }
           int top=0;
             for (int m = 1; m < mItem.table.cloum; m++) {// 得到子单元格
               top+=mItem.table.tableItems[0][m-1].width;
                   for (int j = 0; j < mItem.table.row; j++) {
                       mItem.table.tableItems[j][m].left=top;
                   }
              }
           // Clearing the deltas makes one stretch step apply only once, even though draw may run
           // many times.
           X=0;
           Y=0;
           VER_INDEX=-1;//竖
           ORI_INDEX=-1;//横
        }
       }
		
	/**
	 * 指定列设置成指定的列宽
	 * 
	 * @param cloum
	 * @param w
	 */
	public void setCloumWidth(int cloum, int w) {
		// An index at or above cloum, or a grid not built yet, changes nothing. Example: widths
		// 100, 100, 100 with column 1 set to 150 give item width 350 and lefts 0, 100, 250.
		if (mItem.table.tableItems != null && cloum < mItem.table.cloum) {
			for (int i = 0; i < mItem.table.row; i++) {
				TableItem tableItem = mItem.table.tableItems[i][cloum];
				tableItem.width = w;
			}
			int width = 0;
			for (int i = 0; i < mItem.table.cloum; i++) {
				TableItem tableItem = mItem.table.tableItems[0][i];
				width += tableItem.width;
			}
			mItem.width = width;
			float mleft = 0f;
			for (int i = 1; i < mItem.table.cloum; i++) {
				mleft += mItem.table.tableItems[0][i - 1].width;
				for (int j = 0; j < mItem.table.row; j++) {
					mItem.table.tableItems[j][i].left = (int) (mleft);
				}
			}
		}
	}

	/**
	 * 指定行设置成指定的行高
	 * 
	 * @param cloum 行号
	 * @param width 行高
	 */
	public void setRowHeight(int cloum, int width) {
		// The first argument indexes a row and the second is the new height. Example: heights 40,
		// 40, 40 with row 0 set to 60 give item height 140 and tops 0, 60, 100.
		if (mItem.table.tableItems != null && cloum < mItem.table.row) {
			for (int i = 0; i < mItem.table.cloum; i++) {
				TableItem tableItem = mItem.table.tableItems[cloum][i];
				tableItem.height = width;
			}
			int nHeight = 0;
			for (int i = 0; i < mItem.table.row; i++) {
				TableItem tableItem = mItem.table.tableItems[i][0];
				nHeight += tableItem.height;
			}
			mItem.height = (nHeight);

			float mTop = 0;
			for (int j = 1; j < mItem.table.row; j++) {// 得到子单元格
				mTop += mItem.table.tableItems[j - 1][0].height;
				for (int i = 0; i < mItem.table.cloum; i++) {
					mItem.table.tableItems[j][i].top = (int) (mTop);
				}
			}
		}
	}

	/**
	 * 合并选中的单元格，区域内的单元格设置成同一个合并id
	 */
	public void merge() {
		// Works only in multi-select mode. It takes the bounding box of all selected cells and
		// moves every cell fully inside it into one new region, selected or not. Example: in a
		// grid of 100 by 40 cells, selecting [0][0] and [1][1] merges all four cells of rows 0-1
		// and columns 0-1. With nothing selected the box stays at -1 and no cell qualifies.
		if (!mItem.table.single) {
			int max = -1;
			int minTop = -1, minLeft = -1, maxRight = -1, maxBottom = -1;
			for (int j = 0; j < mItem.table.cloum; j++) {
				for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
					TableItem tableItem = mItem.table.tableItems[i][j];
					if (tableItem.isSelected) {
						if (minTop == -1 || minTop > tableItem.top) {
							minTop = tableItem.top;
						}
						if (minLeft == -1 || minLeft > tableItem.left) {
							minLeft = tableItem.left;
						}
						if (maxRight == -1 || maxRight < tableItem.left + tableItem.width) {
							maxRight = tableItem.left + tableItem.width;
						}
						if (maxBottom == -1 || maxBottom < tableItem.top + tableItem.height) {
							maxBottom = tableItem.top + tableItem.height;
						}
					}
				}
			}
			// The new id is one more than the highest id in mergeTableItems, which was last
			// rebuilt by draw. With no merged regions it is 0.
			for (TableItem tableItem : mergeTableItems) {
				if (tableItem.mergeId > max) {
					max = tableItem.mergeId;
				}
			}
			for (int i = 0; i < mItem.table.row; i++) {
				for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
					TableItem tableItem = mItem.table.tableItems[i][j];
					if (tableItem.left >= minLeft && tableItem.left + tableItem.width <= maxRight
							&& tableItem.top >= minTop && tableItem.top + tableItem.height <= maxBottom) {
						// Member cells lose their selection, so the region rebuilt on the next
						// draw starts unselected.
						tableItem.mergeId = max + 1;
						tableItem.isMerge = true;
						tableItem.isSelected = false;
						TLog.e(TAG,"item[" + i + "][ " + j + "] ");
					}
				}
			}
		}
	}

	/**
	 * 拆分单元格
	 */
	public void split() {
		// A merged entry's isSelected is copied from its last member cell on each rebuild. Every
		// grid cell inside a selected region's bounds goes back to unmerged, with mergeId -1 and
		// no selection.
		for (TableItem tableItem : mergeTableItems) {
			if (tableItem.isSelected) {// 选中的合并表格，找到其包含的小表格，恢复为未合并、未选中
				for (int j = 0; j < mItem.table.cloum; j++) {
					for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
						TableItem tableItem1 = mItem.table.tableItems[i][j];
						if (tableItem1.left >= tableItem.left && tableItem1.left + tableItem1.width <= tableItem.right
								&& tableItem1.top >= tableItem.top && tableItem1.top + tableItem1.height <= tableItem.bottom) {
							tableItem1.isMerge = false;
							tableItem1.mergeId = -1;
							tableItem1.isSelected = false;
						}
					}
				}
				mergeTableItems.remove(tableItem);
			}
		}
	}

	@Override
	public Item createDefaultItem() {
		// Sets type 4 and a default size: height is 200, capped at the frame height minus four
		// units, and width is 1.5 times the height. Example: frame height 180 and unit 10 give 140
		// by 210. The item is placed two units from the top-left corner.
		if (mItem == null) {
			mItem = new Item();
		}
		mItem.type = 4;
		// 最大高度
		float mMaxWidth = mTempletView.mFrameHeight - (mTempletView.unit * 4);
		float DEFAULT_WIDTH = 200f;
		if (mMaxWidth < DEFAULT_WIDTH) {// 4个边框
			DEFAULT_WIDTH = (mTempletView.mFrameHeight - (mTempletView.unit * 4));
		}
		mItem.height = DEFAULT_WIDTH;
		mItem.width = DEFAULT_WIDTH * 1.5f;// 1.5个单位
		mItem.left = mTempletView.unit * 2;
		mItem.top = mTempletView.unit * 2;

		mItem.text.color = Color.BLACK;
		float dd = mTempletView.mFrameHeight;
		float scale = mTempletView.mFrameWidth;
		mItem.text.size = 40;
		// The grid itself is left for the first draw, which divides the default size into 3 by 3
		// cells.
		mItem.table.row = 3;
		mItem.table.cloum = 3;
		mItem.table.strokeWidth = 6;
		return mItem;
	}

	/**
	 * 每个单元格放大2，放大后不能超出画框
	 */
	@Override
	public void zoomIn() {
		// Checks the grown size first without changing anything: each cell gains 2 in both
		// directions, so a 3 by 3 table of 100 by 40 cells would become 306 by 126. The cells
		// change only if the result fits inside the frame and meets the minimums. The listener is
		// notified either way.
		if (mItem != null) {
			TableItem[][] tableItems = copyItems();
			int newWidth = 0;
			int newHeight = 0;
			for (int j = 0; j < mItem.table.row; j++) {
				for (int m = 0; m < mItem.table.cloum; m++) {
					TableItem tableItem = tableItems[j][m];
					int cellWidth = tableItem.width + 2;
					int cellHeight = tableItem.height + 2;
					if (j == 0) {
						newWidth += cellWidth;
					}
					if (m == 0) {
						newHeight += cellHeight;
					}
				}
			}
			if (mItem.left + newWidth <= mTempletView.mFrameWidth
					&& mItem.top + newHeight <= mTempletView.mFrameHeight
					&& newWidth >= getMinWidth() && newHeight >= getMinHeight()) {
				int mwidth = 0;
				int mheight = 0;
				for (int j = 0; j < mItem.table.row; j++) {
					for (int m = 0; m < mItem.table.cloum; m++) {
						TableItem tableItem = mItem.table.tableItems[j][m];
						tableItem.width += 2;
						tableItem.height += 2;
						if (j == 0) {
							mwidth += tableItem.width;
						}
						if (m == 0) {
							mheight += tableItem.height;
						}
					}
				}
				mItem.width = mwidth;
				mItem.height = mheight;
				int mTop = 0;
				for (int j = 1; j < mItem.table.row; j++) {
					mTop += mItem.table.tableItems[j - 1][0].height;
					for (int m = 0; m < mItem.table.cloum; m++) {
						mItem.table.tableItems[j][m].top = mTop;
					}
				}
				int mLeft = 0;
				for (int m = 1; m < mItem.table.cloum; m++) {
					mLeft += mItem.table.tableItems[0][m - 1].width;
					for (int j = 0; j < mItem.table.row; j++) {
						mItem.table.tableItems[j][m].left = mLeft;
					}
				}
			}
			// Called whether or not the size changed, so listeners may update even when a zoom was
			// refused.
			if (updateListener != null) {
				updateListener.update();
			}
		}
	}

	/**
	 * 每个单元格缩小2
	 */
	@Override
	public void zoomOut() {
		// The guard checks the size before shrinking, not after. A table 60 wide with 3 columns
		// still shrinks, to 54. Unlike zoomIn, this does not notify the update listener.
		if (mItem != null && mItem.width >= 60 && mItem.height >= 40) {
			int mwidth = 0;
			int mheight = 0;
			for (int j = 0; j < mItem.table.row; j++) {
				for (int m = 0; m < mItem.table.cloum; m++) {
					TableItem tableItem = mItem.table.tableItems[j][m];
					tableItem.width -= 2;
					tableItem.height -= 2;
					if (j == 0) {
						mwidth += tableItem.width;
					}
					if (m == 0) {
						mheight += tableItem.height;
					}
				}
			}
			// Merged entries are adjusted here too, but the next draw rebuilds them from the grid.
			for (TableItem item : mergeTableItems) {
				item.width -= item.colNum * 2;
				item.height -= item.rowNum * 2;
			}
			mItem.width = mwidth;
			mItem.height = mheight;
			int mTop = 0;
			for (int j = 1; j < mItem.table.row; j++) {
				mTop += mItem.table.tableItems[j - 1][0].height;
				for (int m = 0; m < mItem.table.cloum; m++) {
					mItem.table.tableItems[j][m].top = mTop;
				}
			}
			int mLeft = 0;
			for (int m = 1; m < mItem.table.cloum; m++) {
				mLeft += mItem.table.tableItems[0][m - 1].width;
				for (int j = 0; j < mItem.table.row; j++) {
					mItem.table.tableItems[j][m].left = mLeft;
				}
			}
		}
	}

	/**
	 * Notified after each stretch step that hits a handle and after each zoomIn.
	 */
	private TableItemView.UpdateListener updateListener;

	/**
	 * Axis-aligned click rectangle in canvas coordinates: leftMin to leftMax across and topMin to
	 * topMax down. At 90 or 270 degrees a cell's height becomes its horizontal extent.
	 */
	class RotateItem {

		/**
		 * 旋转后的点击区域
		 */
		float leftMin;
		float leftMax;
		float topMin;
		float topMax;

		public RotateItem(float leftMin, float leftMax, float topMin, float topMax) {
			this.leftMin = leftMin;
			this.leftMax = leftMax;
			this.topMin = topMin;
			this.topMax = topMax;
		}

		@Override
		public String toString() {
			return "RotateItem{" + ", leftMin=" + leftMin + ", leftMax=" + leftMax + ", topMin=" + topMin
					+ ", topMax=" + topMax + '}';
		}
	}

	public TableItemView(Context context, TempletView templetView) {
		super(context, templetView);
	}

	/**
	 * Sets the data position to the first entry and, if a grid already exists, writes that entry
	 * into every cell flagged isMulti. Merged entries get it only when they are rebuilt from their
	 * members.
	 */
	public TableItemView(Context context, TempletView templetView, Item item) {
		super(context, templetView, item);
		if (item.datas != null) {
			mItem.datas = item.datas;
			mItem.index = 1;
			mTexts = convetToListStr(mItem.datas);
			if (mTexts != null && mTexts.size() > 0) {
				String content = mTexts.get(mItem.index - 1);
				if (mItem.table.tableItems!=null){
					for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
						for (int z = 0; z < mItem.table.cloum; z++) {
							TableItem cell = mItem.table.tableItems[j][z];
							if (cell.isMulti) {
								cell.content = content;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean stretchSX(float x, float y, float offsetX, float offsetY) {
		if (mItem.rotate == 0 || mItem.rotate == 360) {
			if (startSXX == x && startSXY == y) {// 同一次拖动
				// Example: height 200, 4 rows, offsetY -20 give a new height of 220 and Y = 5.
				// updateItem then adds 5 to each of the 4 rows, which also totals 220.
				int mHeight = (int) (mItem.height - offsetY);
				if (mHeight < getMinHeight() || mHeight > getMaxHeight()) {// 最小的
				} else {
				    mItem.height = (mHeight);
					Y=-offsetY/mItem.table.row;
				}
				return true;
			}
			float xx = mCenterX;
			float yy = mCenterY + mItem.height / 2f;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startSXX = x;
				startSXY = y;
				int mHeight = (int) (mItem.height - offsetY);
				if (mHeight < getMinHeight() || mHeight > getMaxHeight()) {// 最小的
				} else {
					Y=-offsetY/mItem.table.row;
					mItem.height = (mHeight);
				}
				return true;
			}
		} else if (mItem.rotate == 90) {
			if (startSXX == x && startSXY == y) {// 同一次拖动
				int mHeight = (int) (mItem.height + offsetX);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					// tempXX, set when the drag starts, is the right edge (centre + height / 2).
					// intervalCenterX = tempXX - newHeight / 2 keeps that edge in place. Example:
					// centre 300 and height 200 give tempXX 400; growing to 240 gives 280.
					Y = offsetX / mItem.table.row;
					mItem.height = mHeight;
					intervalCenterY = mCenterY;
					intervalCenterX = tempXX - mItem.height / 2f;
				}
				isM = true;
				return true;
			}
			float xx = mCenterX - mItem.height / 2f;
			float yy = mCenterY;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startSXX = x;
				startSXY = y;
				int mHeight = (int) (mItem.height + offsetX);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					Y = offsetX / mItem.table.row;
					tempXX = mCenterX + mItem.height / 2f;
					intervalCenterY = mCenterY;
					intervalCenterX = tempXX - mItem.height / 2f;
				}
				isM = false;
				return true;
			}
		} else if (mItem.rotate == 180) {
			if (startSXX == x && startSXY == y) {// 同一次拖动
				int mHeight = (int) (mItem.height + offsetY);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					Y = offsetY / mItem.table.row;
					mItem.height = mHeight;
					intervalCenterX = mCenterX;
					intervalCenterY = tempYY - mItem.height / 2f;
				}
				isM = true;
				return true;
			}
			float xx = mCenterX;
			float yy = mCenterY - mItem.height / 2f;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startSXX = x;
				startSXY = y;
				int mHeight = (int) (mItem.height + offsetY);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					Y = offsetY / mItem.table.row;
					tempYY = mCenterY + mItem.height / 2f;
					intervalCenterX = mCenterX;
					intervalCenterY = tempYY - mItem.height / 2f;
				}
				isM = false;
				return true;
			}
		} else if (mItem.rotate == 270) {
			if (startSXX == x && startSXY == y) {// 同一次拖动
				int mHeight = (int) (mItem.height - offsetX);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					Y = -offsetX / mItem.table.row;
					mItem.height = mHeight;
					intervalCenterY = mCenterY;
					intervalCenterX = tempXX + mItem.height / 2f;
				}
				isM = true;
				return true;
			}
			float xx = mCenterX + mItem.height / 2f;
			float yy = mCenterY;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startSXX = x;
				startSXY = y;
				int mHeight = (int) (mItem.height - offsetX);
				if (mHeight < getMinHeight()) {// 最小的
				} else {
					Y = -offsetX / mItem.table.row;
					tempXX = mCenterX - mItem.height / 2f;
					intervalCenterY = mCenterY;
					intervalCenterX = tempXX + mItem.height / 2f;
				}
				isM = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean stretchZY(float x, float y, float offsetX, float offsetY) {
		if (mItem.rotate == 0 || mItem.rotate == 360) {
			if (startX == x && startY == y) {// 同一次拖动
				int mnWidth = (int) (mItem.width - offsetX);
				if (mnWidth < getMinWidth() || mnWidth > getMaxWidth()) {// 最小的
				} else {
					// Example: width 300, 3 columns, offsetX -30 give a width of 330 and X = 10
					// per column for updateItem.
					X=-offsetX/mItem.table.cloum;
					mItem.width = mnWidth;
				}
				return true;
			}
			float hr = mItem.width / 2f;
			float xx = mCenterX + hr;
			float yy = mCenterY;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startX = x;
				startY = y;
				int mnWidth = (int) (mItem.width - offsetX);
				if (mnWidth < getMinWidth() || mnWidth > getMaxWidth()) {// 最小的
				} else {
					X=-offsetX/mItem.table.cloum;
					mItem.width = mnWidth;
				}
				return true;
			}
		} else if (mItem.rotate == 90) {
			if (startX == x && startY == y) {// 同一次拖动
				int mnWidth = (int) (mItem.width - offsetY);
				if (mnWidth < getMinWidth()) {// 最小的
				} else {
				    X=-offsetY/mItem.table.cloum;
					mItem.width = mnWidth;
					// tempHeight and tempLeft are saved when the drag starts. If the height has
					// changed since then, the horizontal centre is measured from the saved edge
					// instead of the current centre.
					if (mItem.height != tempHeight) {// 进行过变形，需要更新中心点
						intervalCenterX = tempLeft - mItem.height / 2f;
					} else {
						intervalCenterX = mCenterX;
					}
					intervalCenterY = tempYY + mItem.width / 2f;
				}
				isM = true;
				return true;
			}
			float xx = mCenterX;
			float yy = mCenterY + mItem.width / 2f;
			float off = Math.abs(x - xx);
			float off1 = Math.abs(y - yy);
			if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
				startX = x;
				startY = y;
				int mnWidth = (int) (mItem.width - offsetY);
				if (mnWidth < getMinWidth()) {// 最小的
				} else {
				    X=-offsetY/mItem.table.cloum;
					intervalCenterX = mCenterX;
					tempYY = mCenterY - mItem.width / 2f;
					intervalCenterY = tempYY + mItem.width / 2f;
					tempLeft = mCenterX + mItem.height / 2f;
					tempHeight = mItem.height;
					startF = true;
				}
				isM = false;
				return true;
			}
		}else if (mItem.rotate == 180) {
            if (startX == x && startY == y) {// 同一次拖动
                int mWidth = (int) (mItem.width + offsetX);
                if (mWidth < getMinWidth()) {// 最小的
                } else {
                    X=offsetX/mItem.table.cloum;
                    mItem.width = mWidth;
                    if (mItem.height != tempHeight) {// 进行过变形，需要更新中心点
                        intervalCenterY = tempTop - mItem.height / 2f;
                    } else {
                        intervalCenterY = mCenterY;
                    }
                    intervalCenterX = tempXX - mItem.width / 2f;
                }
                isM = true;
                return true;
            }else{
                float hr = mItem.width / 2f;
                float xx = mCenterX - hr;
                float yy = mCenterY;
                float off = Math.abs(x - xx);
                float off1 = Math.abs(y - yy);
                if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
                    startX = x;
                    startY = y;
                    int mnWidth = (int) (mItem.width + offsetX);
                    if (mnWidth < getMinWidth()) {// 最小的
                    } else {
                        X=offsetX/mItem.table.cloum;
                        intervalCenterY = mCenterY;
                        tempXX = mCenterX + mItem.width / 2f;
                        intervalCenterX = tempXX - mItem.width / 2f;
                        tempTop = mCenterY + mItem.height / 2f;
                        tempHeight = mItem.height;
                    }
                    isM = false;
                    return true;
                }
            }
           
        } 
        
        else if (mItem.rotate == 270) {
            if (startX == x && startY == y) {// 同一次拖动
                int mWidth = (int) (mItem.width + offsetY);
                if (mWidth < getMinWidth()) {// 最小的
                } else {
                    X=offsetY/mItem.table.cloum;
                    mItem.width = mWidth;
                    if (mItem.height != tempHeight) {// 进行过变形，需要更新中心点
                        intervalCenterX = tempLeft + mItem.height / 2f;
                    } else {
                        intervalCenterX = mCenterX;
                    }
                    intervalCenterY = tempYY - mItem.width / 2f;
                }
                isM = true;
                return true;
            }else{
                
                float xx = mCenterX;
                float yy = mCenterY - mItem.width / 2f;
                float off = Math.abs(x - xx);
                float off1 = Math.abs(y - yy);
                if (Math.sqrt(off * off + off1 * off1) <= 50) {// 在圆内,开始[变形]
                    startX = x;
                    startY = y;
                    int mnWidth = (int) (mItem.width + offsetY);
                    if (mnWidth < getMinWidth()) {// 最小的
                    } else {
                        X=offsetY/mItem.table.cloum;
                        intervalCenterX = mCenterX;
                        tempYY = mCenterY + mItem.width / 2f;
                        intervalCenterY = tempYY - mItem.width / 2f;
                        tempHeight = mItem.height;
                        tempLeft=mCenterX - mItem.height / 2f;
                    }
                    isM = false;
                    return true;
                } 
            }
        }
        
		return false;
	}

	@Override
	public boolean translateForStretch(float x, float y, float offsetX, float offsetY) {
		// Tries the width handle first. A touch that hits both handles, which is possible on a
		// small table, stretches only the width.
		if (stretchZY(x, y, offsetX, offsetY)) {
			if (updateListener != null) {
				updateListener.update();
			}
			return true;
		}
		if (stretchSX(x, y, offsetX, offsetY)) {
			if (updateListener != null) {
				updateListener.update();
			}
			return true;
		}
		return false;
	}


	/**
	 * 添加或删除一行(会改变整体的height)
	 */
	public void addRow(int num) {
		// Changes one row per call, whatever the size of num. A larger num appends a copy of the
		// last row's geometry below it; a smaller num (with more than one row) drops the last row.
		// Example: rows of 40, 40, 40 plus one give a height of 160, because the last row's height
		// is counted twice for column 0.
		if (num > mItem.table.row) {
			TableItem[][] tableItems = new TableItem[mItem.table.row + 1][mItem.table.cloum];
			float mComHeight = 0;
			for (int i = 0; i < mItem.table.row; i++) {
				for (int j = 0; j < mItem.table.cloum; j++) {
					TableItem tableItem = mItem.table.tableItems[i][j];
					tableItems[i][j] = tableItem;
					if (i == mItem.table.row - 1) {
						TableItem tableItem1 = new TableItem();
						tableItem1.top = tableItem.top + tableItem.height;
						tableItem1.left = tableItem.left;
						tableItem1.width = tableItem.width;
						tableItem1.height = tableItem.height;
						tableItem1.right = tableItem1.left + tableItem1.width;
						tableItem1.bottom = tableItem1.top + tableItem1.height;
						tableItem1.row = i + 1;
						tableItem1.col = j;
						tableItems[i + 1][j] = tableItem1;
						if (j == 0) {
							mComHeight += tableItem.height;
						}
					}
					if (j == 0) {
						mComHeight += tableItem.height;
					}
				}
			}
			mItem.table.row = mItem.table.row + 1;
			mItem.height = mComHeight;
			mItem.table.tableItems = tableItems;
		} else {
			if (mItem.table.row > 1 && num < mItem.table.row) {
				TableItem[][] tableItems = new TableItem[mItem.table.row - 1][mItem.table.cloum];
				float mComHeight = 0;
				for (int i = 0; i < mItem.table.row - 1; i++) {
					for (int j = 0; j < mItem.table.cloum; j++) {
						TableItem tableItem = mItem.table.tableItems[i][j];
						tableItems[i][j] = tableItem;
						if (j == 0) {
							mComHeight += tableItem.height;
						}
					}
				}
				mItem.table.row = mItem.table.row - 1;
				mItem.height = mComHeight;
				mItem.table.tableItems = tableItems;
			}
		}
	}

	/**
	 * 添加或删除一列(会改变整体的width)
	 */
	public void addCloum(int num) {
		// Same as addRow but for columns: one column per call, appended with the last column's
		// widths or dropped from the end, and the item width recomputed from row 0.
		if (num > mItem.table.cloum) {
			TableItem[][] tableItems = new TableItem[mItem.table.row][mItem.table.cloum + 1];
			float mComWidth = 0;
			for (int i = 0; i < mItem.table.row; i++) {
				for (int j = 0; j < mItem.table.cloum; j++) {
					TableItem tableItem = mItem.table.tableItems[i][j];
					tableItems[i][j] = tableItem;
					if (j == mItem.table.cloum - 1) {
						TableItem tableItem1 = new TableItem();
						tableItem1.left = tableItem.left + tableItem.width;
						tableItem1.top = tableItem.top;
						tableItem1.width = tableItem.width;
						tableItem1.height = tableItem.height;
						tableItem1.right = tableItem1.left + tableItem1.width;
						tableItem1.bottom = tableItem1.top + tableItem1.height;
						tableItem1.row = i;
						tableItem1.col = j + 1;
						tableItems[i][j + 1] = tableItem1;
						if (i == 0) {
							mComWidth += tableItem.width;
						}
					}
					if (i == 0) {
						mComWidth += tableItem.width;
					}
				}
			}
			mItem.table.cloum = mItem.table.cloum + 1;
			mItem.width = mComWidth;
			mItem.table.tableItems = tableItems;
		} else {
			if (mItem.table.cloum > 1 && num < mItem.table.cloum) {
				TableItem[][] tableItems = new TableItem[mItem.table.row][mItem.table.cloum - 1];
				float mComWidth = 0;
				for (int i = 0; i < mItem.table.row; i++) {
					for (int j = 0; j < mItem.table.cloum - 1; j++) {
						TableItem tableItem = mItem.table.tableItems[i][j];
						tableItems[i][j] = tableItem;
						if (i == 0) {
							mComWidth += tableItem.width;
						}
					}
				}
				mItem.table.cloum = mItem.table.cloum - 1;
				mItem.width = mComWidth;
				mItem.table.tableItems = tableItems;
			}
		}
	}

	/**
	 * Writes the text into every selected grid cell and selected merged entry. Merged entries are
	 * rebuilt from their members' content on each draw, and clicking a region selects its members,
	 * so the members receive the text too.
	 */
	public void addText(String text) {
		for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
			for (int j = 0; j < mItem.table.cloum; j++) {
				TableItem tableItem = mItem.table.tableItems[i][j];
				if (tableItem.isSelected) {
					tableItem.content = text;
				}
			}
		}
		for (TableItem tableItem : mergeTableItems) {
			if (tableItem.isSelected) {
				tableItem.content = text;
			}
		}
	}

	@Override
	public void setFontType(String f) {
		super.setFontType(f);
		if (f == null) {
			mItem.text.fontType=f;
			if (mTextPaint != null) {
				mTextPaint.setTypeface(Typeface.DEFAULT);
			}
		} else {
			Typeface tyle = null;
			mItem.text.fontType = f;
			if (mTextPaint != null) {
				if (mItem.text.fontType != null) {
					if (mItem.text.fontType.startsWith("fonts")) {
						tyle = Typeface.createFromAsset(mContext.getAssets(), mItem.text.fontType);
					}else {
						try {
							tyle = Typeface.createFromFile(mItem.text.fontType);
						} catch (Exception e) {
							tyle = Typeface.DEFAULT;
							e.printStackTrace();
						}
					}
					mTextPaint.setTypeface(tyle);
				} else {
					mTextPaint.setTypeface(Typeface.DEFAULT);
				}

			}
		}
	}
        /**
         * Assumes the grid has been built, since it reads every tableItems entry directly.
         */
        public void resetSelectState() {
            for (int m = 0; m < mItem.table.row; m++) {
                for (int n = 0; n < mItem.table.cloum; n++) {
                    mItem.table.tableItems[m][n].isSelected=false;
                }
            }
            for(TableItem item:mergeTableItems) {
               item.isSelected=false;
            }
        }

    /**
     * Copies only the references into a new array, so the cells are shared with the grid. zoomIn
     * only reads from it.
     */
    private TableItem[][] copyItems() {
        TableItem[][] tableItems=new TableItem[mItem.table.row][mItem.table.cloum];
    	for (int m = 0; m < mItem.table.row; m++) {
            for (int n = 0; n < mItem.table.cloum; n++) {
            	tableItems[m][n] = mItem.table.tableItems[m][n];
            }
		}
			return tableItems;
	}

	@Override
	public void showPrev() {
		super.showPrev();
		if (mTexts != null && mTexts.size() > 0) {
			if (mItem.index > 2) {
				mItem.index--;
			} else {
				mItem.index = 1;
			}
			String content = mTexts.get(mItem.index - 1);
			if (mItem.table.tableItems == null) {

			} else {
				for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
					for (int z = 0; z < mItem.table.cloum; z++) {
						TableItem cell = mItem.table.tableItems[j][z];
						if (cell.isMulti) {
							cell.content = content;
						}
					}
				}
				for (TableItem cell : mergeTableItems) {// 得到单元格
					if (cell.isMulti) {
						cell.content = content;
					}
				}
			}
		}
	}

	@Override
	public void showNext() {
		super.showNext();
		if (mTexts != null && mTexts.size() > 0) {
			if (mItem.index < mTexts.size()) {
				mItem.index++;
			} else {
				mItem.index = mTexts.size();
			}
			String content = mTexts.get(mItem.index - 1);
			if (mItem.table.tableItems == null) {
			} else {
				for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
					for (int z = 0; z < mItem.table.cloum; z++) {
						TableItem cell = mItem.table.tableItems[j][z];
						if (cell.isMulti) {
							cell.content = content;
						}
					}
				}
				for (TableItem cell : mergeTableItems) {// 得到单元格
					if (cell.isMulti) {
						cell.content = content;
					}
				}
			}
		}
	}

	@Override
	public void setDatas(String datas) {
		super.setDatas(datas);
		if (datas != null) {
			mItem.datas = datas;
			mItem.index = 1;
			mTexts = convetToListStr(mItem.datas);
			if (mTexts != null && mTexts.size() > 0) {
				String content = mTexts.get(mItem.index - 1);
				if (mItem.table.tableItems == null) {
				} else {
					// 选中的单元格显示第一条数据
					for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
						for (int z = 0; z < mItem.table.cloum; z++) {
							TableItem cell = mItem.table.tableItems[j][z];
							if (cell.isSelected) {
								cell.content = content;
								cell.isMulti = true;

							}
						}
					}
					for (TableItem cell : mergeTableItems) {// 得到单元格
						if (cell.isSelected) {
							cell.content = content;
						}
					}
				}
			}
		}
	}

	@Override
	public int getTotal() {
		if (mTexts != null) {
			return mTexts.size();
		} else {
			return super.getTotal();
		}
	}

	@Override
	public int getCurrentIndex() {
		return mItem.index;
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		if (mTexts != null && mTexts.size() > 0) {
			if (index <= mTexts.size()) {
				mItem.index = index;
			} else {
				mItem.index = mTexts.size();
			}
			String content = mTexts.get(mItem.index - 1);
			if (mItem.table.tableItems == null) {

			} else {
				for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
					for (int z = 0; z < mItem.table.cloum; z++) {
						TableItem cell = mItem.table.tableItems[j][z];
						if (cell.isMulti) {
							cell.content = content;
						}
					}
				}
				for (TableItem cell : mergeTableItems) {// 得到单元格
					if (cell.isMulti) {
						cell.content = content;
					}
				}
			}
		}
	}

	@Override
	public boolean isMultiView() {
		super.isMultiView();
		return mItem.datas != null;
	}

	public interface UpdateListener {
		void update();
	}

	public void setUpdateListener(UpdateListener updateListener1) {
		this.updateListener = updateListener1;
	}

	/**
	 * 旋转度后，各个单元格的坐标需要重新计算，否则点击判断无法实现
	 */
	@Override
	public void convertByRotate() {
		rotateItems = new RotateItem[mItem.table.row][mItem.table.cloum];
		mergesItems = new ArrayList<RotateItem>();
		if (mItem.rotate == 0 || mItem.rotate == 360) {// 初始的
			float x = mCenterX - mItem.width / 2f;
			float y = mCenterY - mItem.height / 2f;
			float nX = x;
			for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
				TableItem cell0 = mItem.table.tableItems[0][j];
				float nY = y;
				for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
					TableItem cell = mItem.table.tableItems[i][j];
					RotateItem[] item = rotateItems[i];
					item[j] = new RotateItem(nX, nX + cell.width, nY, nY + cell.height);
					nY = nY + cell.height;
				}
				nX = nX + cell0.width;
			}
			for (TableItem cell : mergeTableItems) {
				float leftMin = x + cell.left;// 合并的单元格
				float leftMax = x + cell.left + cell.width;
				float topMin = y + cell.top;
				float topMax = y + cell.top + cell.height;
				RotateItem item = new RotateItem(leftMin, leftMax, topMin, topMax);
				mergesItems.add(item);
			}
		} else if (mItem.rotate == 180) {
			float x = mCenterX + mItem.width / 2f;
			float y = mCenterY + mItem.height / 2f;
			float nX = x;
			for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
				TableItem cell0 = mItem.table.tableItems[0][j];
				float nY = y;
				for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
					TableItem cell = mItem.table.tableItems[i][j];
					RotateItem[] item = rotateItems[i];
					item[j] = new RotateItem(nX - cell.width, nX, nY - cell.height, nY);
					nY = nY - cell.height;
				}
				nX = nX - cell0.width;
			}
			// 合并单元格的坐标调整
			for (TableItem cell : mergeTableItems) {
				float leftMin = x - cell.left - cell.width;
				float leftMax = x - cell.left;
				float topMin = y - cell.top - cell.height;
				float topMax = y - cell.top;
				RotateItem item = new RotateItem(leftMin, leftMax, topMin, topMax);
				mergesItems.add(item);
			}
		} else if (mItem.rotate == 90) {
			float x = mCenterX + mItem.height / 2f;
			float y = mCenterY - mItem.width / 2f;
			float nY = y;
			for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
				TableItem cell0 = mItem.table.tableItems[0][j];
				float nnX = x;
				for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
					TableItem cell = mItem.table.tableItems[i][j];
					RotateItem[] item = rotateItems[i];
					item[j] = new RotateItem(nnX - cell.height, nnX, nY, nY + cell.width);
					nnX = nnX - cell.height;
				}
				nY = nY + cell0.width;
			}

			// 合并单元格的坐标调整
			for (TableItem cell : mergeTableItems) {
				float leftMin = x - cell.top - cell.height;
				float leftMax = x - cell.top;
				float topMin = y + cell.left;
				float topMax = y + cell.left + cell.width;
				RotateItem item = new RotateItem(leftMin, leftMax, topMin, topMax);
				mergesItems.add(item);
			}
		} else if (mItem.rotate == 270) {
			float x = mCenterX - mItem.height / 2f;
			float y = mCenterY + mItem.width / 2f;
			float nY = y;
			for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
				TableItem cell0 = mItem.table.tableItems[0][j];
				float nnX = x;
				for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
					TableItem cell = mItem.table.tableItems[i][j];
					RotateItem[] item = rotateItems[i];
					item[j] = new RotateItem(nnX, nnX + cell.height, nY - cell.width, nY);
					nnX = nnX + cell.height;
				}
				nY = nY - cell0.width;
			}
			// 合并单元格的坐标调整
			for (TableItem tableItem : mergeTableItems) {

				float leftMin = x + tableItem.top;
				float leftMax = x + tableItem.top + tableItem.height;
				float topMin = y - tableItem.left - tableItem.width;
				float topMax = y - tableItem.left;
				RotateItem item = new RotateItem(leftMin, leftMax, topMin, topMax);
				mergesItems.add(item);
			}
		}
	}

	/**
	 * 单次点击
	 */
	@Override
	public void click(float x, float y) {
		// Unmerged cells only. In multi mode a hit flips the cell's selection. In single mode the
		// hit cell is selected and every other unmerged cell is cleared. Cell edges are inclusive,
		// so a point on a shared border hits both cells.
		for (int j = 0; j < mItem.table.cloum; j++) {// 得到单元格
			for (int i = 0; i < mItem.table.row; i++) {// 得到单元格
				TableItem cell = mItem.table.tableItems[i][j];
				RotateItem item = rotateItems[i][j];
				if (!cell.isMerge) {// 合并的单元格在下面处理
					if (!mItem.table.single) {
						if (x >= item.leftMin && x <= item.leftMax && y >= item.topMin
								&& y <= item.topMax) {
							cell.isSelected = !cell.isSelected;
							if (jianPanEdit != null) {
								if (!TextUtils.isEmpty(cell.content) && cell.isSelected) {
									// The stored content itself loses its "null" empty-line
									// pieces. Example: "ab--null--cd" becomes "ab----cd", and the
									// field shows "abcd" once "--" is removed.
									cell.content = cell.content.replaceAll(EMPTY_LINE_MARKER, "");
									String content = cell.content.replace("--", "");
									jianPanEdit.setText("" + content);
								} else {
									jianPanEdit.setText("");
								}
							}
						}
					} else {// 单选
						if (x >= item.leftMin && x <= item.leftMax && y >= item.topMin
								&& y <= item.topMax) {
							cell.isSelected = true;
							if (jianPanEdit != null) {
								if (!TextUtils.isEmpty(cell.content)) {
									cell.content = cell.content.replaceAll(EMPTY_LINE_MARKER, "");
									String content = cell.content.replace("--", "");
									jianPanEdit.setText("" + content);
								} else {
									jianPanEdit.setText("");
								}
							}
						} else {
							cell.isSelected = false;
						}
					}
				}
			}
		}
		/**
		 * 处理合并单元格的点击
		 */
		int i = 0;
		// mergesItems is matched to mergeTableItems by position, which holds only while both still
		// come from the same draw. A hit flips every member cell, and selected reflects the last
		// member flipped.
		for (TableItem tableItem : mergeTableItems) {
			RotateItem itema = mergesItems.get(i++);
			int mergeId = tableItem.mergeId;
			if (!mItem.table.single) {
				if (x >= itema.leftMin && x <= itema.leftMax && y >= itema.topMin
						&& y <= itema.topMax) {
					boolean selected = false;
					for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
						for (int z = 0; z < mItem.table.cloum; z++) {
							if (mergeId != -1 && mergeId == mItem.table.tableItems[j][z].mergeId) {
								mItem.table.tableItems[j][z].isSelected = !mItem.table.tableItems[j][z].isSelected;
								selected = mItem.table.tableItems[j][z].isSelected;
							}
						}
					}
					if (jianPanEdit != null) {
						if (selected && !TextUtils.isEmpty(tableItem.content)) {
							tableItem.content = tableItem.content.replaceAll(EMPTY_LINE_MARKER, "");
							String content = tableItem.content.replace("--", "");
							jianPanEdit.setText("" + content);
						} else {
							jianPanEdit.setText("");
						}
					}
				}
			} else {// 单选
				if (x >= itema.leftMin && x <= itema.leftMax && y >= itema.topMin
						&& y <= itema.topMax) {
					boolean selected = false;
					for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
						for (int z = 0; z < mItem.table.cloum; z++) {
							if (mergeId != -1 && mergeId == mItem.table.tableItems[j][z].mergeId) {
								mItem.table.tableItems[j][z].isSelected = !mItem.table.tableItems[j][z].isSelected;
								selected = mItem.table.tableItems[j][z].isSelected;
							}
						}
					}
					if (jianPanEdit != null) {
						if (selected && !TextUtils.isEmpty(tableItem.content)) {
							tableItem.content = tableItem.content.replaceAll(EMPTY_LINE_MARKER, "");
							String content = tableItem.content.replace("--", "");
							jianPanEdit.setText("" + content);
						} else {
							jianPanEdit.setText("");
						}
					}
				} else {
					// In single mode, a merged region that was not hit has all its member cells
					// cleared, the same way unmerged cells are cleared above.
					for (int j = 0; j < mItem.table.row; j++) {// 得到单元格
						for (int z = 0; z < mItem.table.cloum; z++) {
							if (mergeId != -1 && mergeId == mItem.table.tableItems[j][z].mergeId) {
								mItem.table.tableItems[j][z].isSelected = false;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Text field that click fills when a cell becomes selected; passing null turns that off.
	 */
	public void setJianPanEditText(EditText edit) {
		this.jianPanEdit = edit;
	}

}
