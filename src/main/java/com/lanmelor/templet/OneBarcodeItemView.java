/*
 * Draws a one-dimensional barcode item on a template canvas, with its readable text either baked
 * into the image (code types 4 and 5) or drawn in a separate band above or below the bars. The
 * constructors and setDatas parse item.datas into mTexts and set content to the entry at a 1-based
 * index, which showPrev, showNext and setIndex then move. draw must set up the text paint first,
 * because getTextHeight reads its font metrics. drawOneBarcodeAndString rebuilds the cached
 * mBitmap through EncodingUtils only when it is missing, isChange is set, or the content differs
 * from the last drawn mContent, and then scales it into the item rectangle.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.util.EncodingUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneBarcodeItemView extends ItemView {
	private static final String TAG = "OneBarcodeItemView";

	/**
	 * Cached barcode image, reused on every draw until one of the rebuild conditions in
	 * drawOneBarcodeAndString holds.
	 */
	private Bitmap mBitmap;// 一维码对应的bitmap
	private int defaultBarcodeW = 270;
	private int defaultBarcodeH = 100;
	private static final int TXT_SIZE = 24;
	private static final int y_offset = 10;
	private Paint mBitmapPaint;
	private Paint mTextPaint;
	private boolean isChange;
	private boolean isPrint;
	/**
	 * Content last drawn as text; a mismatch with mItem.content forces the bitmap to be rebuilt.
	 */
	private String mContent = "";
	/**
	 * Entries parsed from mItem.datas; mItem.index is a 1-based position in this list.
	 */
	private List<String> mTexts = null;

	public OneBarcodeItemView(Context context, TempletView parent) {
		super(context, parent);

	}

	/**
	 * Starts at the first data entry; if parsing yields no entries, content keeps whatever the
	 * item already had.
	 */
	public OneBarcodeItemView(Context context, TempletView parent, Item item) {
		super(context, parent, item);
		if (item.datas != null) {
			mItem.datas = item.datas;
			mItem.index = 1;
			mTexts = convetToListStr(item.datas);
			if (mTexts != null && mTexts.size() > 0) {
				// Subtracting one turns the 1-based index into a list position.
				mItem.content = mTexts.get(mItem.index - 1);
			}
		}

	}

	/**
	 * Builds the item from a raw data string and a code type, which is later mapped by
	 * convertToBarcodeFormat.
	 */
	public OneBarcodeItemView(Context context, TempletView parent, String codes, int codeType) {
		super(context, parent);
		if (codes != null) {
			mItem.datas = codes;
			mItem.index = 1;
			mItem.barcode.codeType = codeType;
			mTexts = convetToListStr(mItem.datas);
			if (mTexts != null && mTexts.size() > 0) {
				mItem.content = mTexts.get(mItem.index - 1);
			}
		}
	}

	@Override
	public void init() {
		initPaint();
	}

	private void initPaint() {
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		float textHeight = 0;
		initTextPaint();
		textHeight = getTextHeight();
		drawOneBarcodeAndString(canvas, textHeight);
	}

	private void drawOneBarcodeAndString(Canvas canvas, float textHeight) {

		// The bars get the height left after the text band, e.g. item height 138 and text height
		// 47 leave 91.
		float barHeight = mItem.height - textHeight;

		// Without this check the barcode would be re-encoded on every frame.
		if (mBitmap == null || isChange || !mContent.equals(mItem.content)) {// 只有在需要绘制的图片不存在,或者需要修改的时候编码类型,或者内容改变了才生成新的
			try {
				// 条形码不支持含有中文字符
				if (!isContainChinese(mItem.content)) {
					// Types 5 and 4 map to EAN_13 and EAN_8; they receive the full height plus the
					// text height so the digits become part of the image.
					if ((mItem.barcode.codeType == 5) || (mItem.barcode.codeType == 4)) {
						mBitmap = createOneDCodeForEN13AndEN8(mItem.content, mTextPaint, (int) (mItem.width),
								(int) (mItem.height), (int) (textHeight),
								convertToBarcodeFormat(mItem.barcode.codeType));
					} else {
						// Other types are encoded at bar height only, because their text is drawn
						// separately.
						mBitmap = createOneDCode(mItem.content, (int) (mItem.width), (int) (barHeight),
								convertToBarcodeFormat(mItem.barcode.codeType));
					}
				} else {
					mBitmap = null;
				}
			} catch (Exception e) {
				// Encoding failures such as WriterException clear mBitmap.
				mBitmap = null;
				e.printStackTrace();
			}
		}

		int newBase = 0;
		float zoomx = 0f;
		float zoomy = 0f;

		if ((mItem.barcode.codeType == 5) || (mItem.barcode.codeType == 4)) { // ean13或ean8（新样式）图片缩放到整个控件大小，不单独绘制文字
			if (mBitmap != null) {
				newBase = mBitmap.getWidth();
				canvas.save();

				// mItem.width is a float, so this is float division, e.g. width 400 over a
				// 200-pixel bitmap gives 2.0.
				zoomx = (mItem.width) / newBase;

				zoomy = (mItem.height) / mBitmap.getHeight();
                // Scaling about the item's top-left corner keeps the bitmap origin there while
                // stretching it to fill the item's width and height.
                canvas.scale(zoomx, zoomy, mItem.left, mItem.top);
				canvas.drawBitmap(mBitmap, mItem.left, mItem.top, mBitmapPaint);
				canvas.restore();
			}

		} else { // 非ean13或者非ean8（新样式）文字和条码是分开画的
			if (mBitmap != null) {// bitmap存在则缩放绘制
				newBase = mBitmap.getWidth();
				canvas.save();
				// 根据文字的位置决定条码的绘制位置
				if (mItem.barcode.textLocation == 2) {
					zoomx = (mItem.width) / newBase;
					zoomy = (barHeight) / mBitmap.getHeight();
                    canvas.scale(zoomx, zoomy, mItem.left, mItem.top);
					canvas.drawBitmap(mBitmap, mItem.left, mItem.top, mBitmapPaint);
				} else if (mItem.barcode.textLocation == 1) {
					zoomx = (mItem.width) / newBase;
					zoomy = (barHeight) / mBitmap.getHeight();
                    // The pivot must match the draw origin, otherwise the scaled bars would drift
                    // away from the text band.
                    canvas.scale(zoomx, zoomy, mItem.left, mItem.top + textHeight);
					canvas.drawBitmap(mBitmap, mItem.left, mItem.top + textHeight, mBitmapPaint);
				} else {
					zoomx = (mItem.width) / newBase;
					zoomy = (mItem.height) / mBitmap.getHeight();
                    canvas.scale(zoomx, zoomy, mItem.left, mItem.top);
					canvas.drawBitmap(mBitmap, mItem.left, mItem.top, mBitmapPaint);
				}
				canvas.restore();

			}

			// Text is drawn only for locations 1 and 2, after canvas.restore, so the bar scaling
			// does not affect it.
			if (mItem.barcode.textLocation == 2 || mItem.barcode.textLocation == 1) {
				drawOneBarcodeText(canvas, textHeight);
			}

		}

	}

	/**
	 * Creates the paint lazily in case draw runs before init, then reapplies size and color from
	 * the item on every draw.
	 */
	private void initTextPaint() {
		if (mTextPaint == null) {
			mTextPaint = new Paint();
			mTextPaint.setAntiAlias(true);
		}
		mTextPaint.setTextSize(mItem.text.size);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTypeface(Typeface.MONOSPACE);// 等宽字体
		mTextPaint.setColor(mItem.text.color);
	}

	/**
	 * 绘制字符串，基线为上下居中
	 * @param canvas
	 * @param tWidth 文字的高度
	 */
	private void drawOneBarcodeText(Canvas canvas, float tWidth) {

		// The tWidth parameter is the text band height passed in from draw.
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();

		Rect textRec = null;
		if (mItem.barcode.textLocation == 2) {
			// Bottom band of the item, tWidth tall; the branch for location 1 uses the top band
			// instead.
			textRec = new Rect((int) mItem.left, (int) (mItem.top + mItem.height - tWidth),
					(int) (mItem.left + mItem.width), (int) (mItem.top + mItem.height));
		} else if (mItem.barcode.textLocation == 1) {
			textRec = new Rect((int) mItem.left, (int) mItem.top, (int) (mItem.left + mItem.width),
					(int) (mItem.top + tWidth));
		} else {
			return;
		}

		// Centers the glyph box vertically: fm.top is negative, e.g. centerY 100, top -38, bottom
		// 10 gives 100 - 24 + 38 = 114.
		float baseline = textRec.centerY() - (fm.bottom - fm.top) / 2 - fm.top;// 将文字绘制到中心位置

		int contntWidth = 0;
		if (mItem.content.length() != 0) {
			float textw = mTextPaint.measureText(mItem.content);// 获得文字的长度
			Rect rect = new Rect();
			mTextPaint.getTextBounds(mItem.content, 0, mItem.content.length(), rect);
			// Average glyph width is taken from the tight bounds divided by the character count;
			// measureText gives the full advance used for centering.
			contntWidth = rect.width() / mItem.content.length();
			float x = textRec.left + (mItem.width - textw) / 2;
			// Estimates how many characters fit, e.g. width 400 with an average of 20 allows 20.
			int maxLength = (int) (mItem.width / contntWidth);
			if (mItem.content.length() <= maxLength) {// 宽度够，直接绘制
				canvas.drawText(mItem.content, x, baseline, mTextPaint);
			} else {// 宽度不够，截取前面的
				// Overflowing text is cut to maxLength - 3 characters plus "..." and drawn from
				// the left edge, e.g. 25 characters with maxLength 20 become 17 plus "...". With
				// maxLength 3 or less only "..." is drawn.
				String newContent = maxLength > 3 ? (mItem.content.substring(0, maxLength - 3) + "...") : "...";
				canvas.drawText(newContent, textRec.left, baseline, mTextPaint);
			}
		}
		
		// Recording the drawn content stops the next draw from rebuilding the bitmap.
		if (!mItem.content.equals(mContent)) {
			mContent = mItem.content;
		} 

	}

	/**
	 * Needs mTextPaint to exist; draw ensures this by calling initTextPaint first.
	 */
	public float getTextHeight() {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		return fm.bottom - fm.top;
	}

	@Override
	public Item createDefaultItem() {
		if (mItem == null) {
			mItem = new Item();
		}
		mItem.type = 1;// 一维码
		mItem.left = 2 * mTempletView.unit;
		mItem.top = 2 * mTempletView.unit;

		mItem.content = mContext.getString(R.string.defalt_onebarcode_content);
		// Height is capped at 138, or at the frame height minus a two-unit margin on each side,
		// e.g. frame 100 and unit 8 give 68.
		float height = (mTempletView.mFrameHeight - 4 * mTempletView.unit) >= 138.0F
				? 138.0F
				: (mTempletView.mFrameHeight - 4 * mTempletView.unit);
		mItem.height = height;
		// Keeps a 400:138 width-to-height ratio, so height 68 gives a width of about 197.1.
		mItem.width = height * 400.0F / 138.0F;

		// Type 3 maps to CODE_128; location 2 puts the text below the bars.
		mItem.barcode.codeType = 3;
		mItem.barcode.textLocation = 2;
		
		createDafaultText();
		return mItem;

	}
	
	/**
	 * Reuses the item's Text when present; the EAN types get the smaller size 30 because their
	 * digits are drawn inside the image.
	 */
	private void createDafaultText() {
		if (mItem == null) {
			return;
		}
		Text text = mItem.text;
		if (text == null) {
			text = new Text();
		}
		if ((mItem.barcode.codeType == 5) || (mItem.barcode.codeType == 4)) {
			text.size = 30;
		} else {
			text.size = 40;
		}
		text.color = Color.BLACK;
		text.sort = 0;
		text.location = 0;
		text.spacing = 1;
		mItem.text = text;
	};

	/**
	 * 放大
	 */
	@Override
	public void zoomIn() {
		// Size 60 still increments to 61, so 61 is the largest size reachable here.
		if (mItem == null || mItem.text.size > 60) {
			return;
		}
		mItem.text.size++;
	}

	/**
	 * 缩小
	 */
	@Override
	public void zoomOut() {
		// Size 15 still decrements to 14, the smallest size reachable here.
		if (mItem == null || mItem.text.size < 15) {
			return;
		}
		mItem.text.size--;
	}

	/**
	 * Converts the format to the other BarcodeFormat enum that EncodingUtils takes, then delegates
	 * to it.
	 */
	public static Bitmap createOneDCode(String content, int width, int height, BarcodeFormat barcodeFormat)
			throws WriterException {
		return EncodingUtils.createBarcode(content, width, height, convertToCodeType(barcodeFormat));
	}

	/**
	 * 为ean13和ean8这种新的样式生成一维码图片（即图片上方带数字）
	 *
	 * @param content
	 *            编码的字符串
	 * @param paint
	 *            绘制文字的画笔
	 * @param width
	 *            条形码的宽度
	 * @param height
	 *            条形码的高度
	 * @param textHeight
	 *            文字的高度
	 * @param barcodeFormat
	 *            条形码的编码类型
	 * @return 返回对应的条形码图片
	 */
	public static Bitmap createOneDCodeForEN13AndEN8(String content, Paint paint, int width, int height, int textHeight,
			BarcodeFormat barcodeFormat) throws WriterException {
		return EncodingUtils.createBarcodeForEN13AndEN8(content, paint, width, height, textHeight,
				convertToCodeType(barcodeFormat));
	}

	/**
	 * 转换条形码类型
	 */
	private static com.google.zxing1.BarcodeFormat convertToCodeType(BarcodeFormat barcodeFormat) {
		// Maps one-to-one between the two enums; any format not listed falls back to CODE_128.
		if (barcodeFormat == BarcodeFormat.CODABAR) {
			return com.google.zxing1.BarcodeFormat.CODABAR;
		} else if (barcodeFormat == BarcodeFormat.CODE_39) {
			return com.google.zxing1.BarcodeFormat.CODE_39;
		} else if (barcodeFormat == BarcodeFormat.CODE_93) {
			return com.google.zxing1.BarcodeFormat.CODE_93;
		} else if (barcodeFormat == BarcodeFormat.CODE_128) {
			return com.google.zxing1.BarcodeFormat.CODE_128;
		} else if (barcodeFormat == BarcodeFormat.EAN_8) {
			return com.google.zxing1.BarcodeFormat.EAN_8;
		} else if (barcodeFormat == BarcodeFormat.EAN_13) {
			return com.google.zxing1.BarcodeFormat.EAN_13;
		} else if (barcodeFormat == BarcodeFormat.ITF) {
			return com.google.zxing1.BarcodeFormat.ITF;
		} else {
			// 不认识的条形码，设置为code128
			return com.google.zxing1.BarcodeFormat.CODE_128;
		}
	}

	/**
	 * 将指定的字符串按当前文字大小绘制成白底黑字的bitmap，文字居中
	 * 
	 * @param str
	 *            文字字符串
	 * @param width
	 *            bitmap的宽度
	 * @param height
	 *            未使用，bitmap的高度由字体决定
	 * @return
	 */
	public Bitmap stringToBitmap(String str, int width, int height) {
		// 创建一个画笔
		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);// 抗锯齿功能
		// 字号
		mTextPaint.setTextSize(mItem.text.size);// 设置字体大小
		// 字体颜色为黑色
		mTextPaint.setColor(Color.BLACK);
		// The bitmap is one line of text tall, so the height argument plays no part.
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// 设置Bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, (int) (fm.bottom - fm.top), Bitmap.Config.ARGB_8888);
		// 创建Canvas,并设置画布背景为白色
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		String text = str;
		// Text wider than the bitmap wraps onto further lines, but only the first line fits in the
		// one-line-tall bitmap.
		StaticLayout staticLayout = new StaticLayout(text, mTextPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER,
				1.0F, 0.0F, false);

		// The white fill is drawn before the layout so the black text sits on a white background.
		canvas.drawColor(Color.WHITE);
		staticLayout.draw(canvas);
		return bitmap;

	}

	/***
	 * 将两个图像合并成一个图像 盒子样式上下
	 *
	 * @param bitmap1
	 * @param bitmap2
	 * @return
	 */
	public Bitmap combBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		// Stacks bitmap2 below bitmap1 at bitmap1's width.
		Bitmap bmp3 = null;

		int bitmap1Width = bitmap1.getWidth();// 获取到bitmap1的宽度

		if (bitmap2.getWidth() == bitmap1Width) {// 获得图片宽度一样的时候直接合并不会改变原来的形状
			bmp3 = Bitmap.createBitmap(bitmap1Width, bitmap1.getHeight() + bitmap2.getHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bmp3);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
		} else { // 宽度不同时先对bitmap2进行缩放来适应bitmap1
			// Keeps bitmap2's aspect ratio, e.g. bitmap1 300 wide and bitmap2 150x40 gives a
			// height of 80.
			int bitmap2Height = (bitmap1Width * bitmap2.getHeight()) / bitmap2.getWidth();
			bmp3 = Bitmap.createBitmap(bitmap1Width, bitmap1.getHeight() + bitmap2Height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp3);
			bitmap2 = getNewSizeBitmap(bitmap2, bitmap1Width, bitmap2Height);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
		}

		return bmp3;
	}

	/**
	 * 重置图片大小
	 * 
	 * @param src
	 *            Bitmap对象
	 * @param newWidth
	 *            转换之后的宽
	 * @param newHeight
	 *            转换之后的高
	 * @return newBitmap
	 */
	public Bitmap getNewSizeBitmap(Bitmap src, int newWidth, int newHeight) {
		Bitmap newBitmap = null;
		int bm_Width = src.getWidth();// 获得原始图片的宽
		int bm_Height = src.getHeight();// 获得原始图片的高

		// Separate x and y factors mean the aspect ratio changes unless the target matches it.
		float scaleWidth = ((float) newWidth) / bm_Width;// 求得宽度缩放比例
		float scaleHeight = ((float) newHeight) / bm_Height;// 求得高度缩放比例

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 缩放
		// The final true enables filtering, which smooths the scaled pixels.
		newBitmap = Bitmap.createBitmap(src, 0, 0, bm_Width, bm_Height, matrix, true);
		return newBitmap;
	}

	@Override
	public void setCodeType(int codeType) {
		super.setCodeType(codeType);
		// isChange is set only when the type really changes, so that the next draw re-encodes.
		if (mItem.barcode.codeType == codeType) {
			return;
		}
		isChange = true;
		mItem.barcode.codeType = codeType;
	}

	/**
	 * 转换条形码类型
	 *
	 * @param codeType
	 * @return
	 */
	private BarcodeFormat convertToBarcodeFormat(int codeType) {
		// Codes 0 to 5 map directly; every other value, including negative ones, becomes ITF.
		if (codeType == 0) {
			return BarcodeFormat.CODABAR;
		} else if (codeType == 1) {
			return BarcodeFormat.CODE_39;
		} else if (codeType == 2) {
			return BarcodeFormat.CODE_93;
		} else if (codeType == 3) {
			return BarcodeFormat.CODE_128;
		} else if (codeType == 4) {
			return BarcodeFormat.EAN_8;
		} else if (codeType == 5) {
			return BarcodeFormat.EAN_13;
		} else {
			return BarcodeFormat.ITF;
		}
	}

	@Override
	public Item convertToItem() {
		return null;
	}

	@Override
	public int getMaxWidth() {
		// The item may grow only to the right edge of the frame.
		return (int) (mTempletView.mFrameWidth - mItem.left);
	}

	@Override
	public int getMaxHeight() {
		return (int) (mTempletView.mFrameHeight - mItem.top);
	}

	@Override
	public int getMinWidth() {
		return 50;
	}

	@Override
	public int getMinHeight() {
		return 50;
	}

	/**
	 * 扩大/缩小宽度和高度
	 *
	 * @return
	 */
	@Override
	public boolean translateForStretch(float lastX, float lastY, float x, float y) {
		// The vertical stretch is tried first; the horizontal one runs only if the vertical one
		// does not handle the move.
		if (stretchZY(lastX, lastY, x, y)) {
			return true;
		}
		if (stretchSX(lastX, lastY, x, y)) {
			return true;
		}
		return false;
	}

	@Override
	public void showPrev() {
		super.showPrev();
		if (mTexts != null && mTexts.size() > 0) {
			// Index 2 steps to 1 through the else branch, and index 1 stays at 1, so the index
			// never drops below 1.
			if (mItem.index > 2) {
				mItem.index--;
			} else {
				mItem.index = 1;
			}
			mItem.content = mTexts.get(mItem.index - 1);
		}
	}

	@Override
	public void showNext() {
		super.showNext();
		if (mTexts != null && mTexts.size() > 0) {
			// The index stops at the last entry instead of wrapping around.
			if (mItem.index < mTexts.size()) {
				mItem.index++;
			} else {
				mItem.index = mTexts.size();
			}
			mItem.content = mTexts.get(mItem.index - 1);
		}
	}

	@Override
	public void setDatas(String datas) {
		super.setDatas(datas);
		// Passing null leaves the current data, index and content unchanged; new data always
		// restarts at the first entry.
		if (datas != null) {
			mItem.datas = datas;
			mItem.index = 1;
			mTexts = convetToListStr(mItem.datas);
			if (mTexts != null && mTexts.size() > 0) {
				mItem.content = mTexts.get(mItem.index - 1);
			}
		}
	}

	@Override
	public int getTotal() {
		// Counts the parsed entries once data exists, even if the list is empty.
		if (mTexts != null) {
			return mTexts.size();
		}
		return super.getTotal();
	}

	@Override
	public int getCurrentIndex() {
		return mItem.index;
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		if (mTexts != null && mTexts.size() > 0) {
			// The argument is kept within 1..mTexts.size().
			if (index <= mTexts.size()) {
				// Zero or negative becomes 1; values above the count are capped, e.g. 9 with 5
				// entries gives 5.
				mItem.index = Math.max(index, 1);
			} else {
				mItem.index = mTexts.size();
			}
			mItem.content = mTexts.get(mItem.index - 1);
		}
	}

	@Override
	public boolean isMultiView() {
		super.isMultiView();
		// Reports multiple views whenever data is set, even when it parsed to a single entry.
		return mItem.datas != null;
	}

	public void isPrint(boolean isPrint) {
		if (isPrint) {
			// Each call with true widens the item by 20% again, e.g. 400 becomes 480 and then 576.
			mItem.width = mItem.width*1.2f;
		}

	}
	/**
	 * 判断是否含有中文
	 *
	 * @param text
	 * @return 含有中文返回true 否则false
	 */
    public static boolean isContainChinese(String text) {
		// Null or empty text counts as having no Chinese.
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// The class covers U+4E00 to U+9FA5 and full-width punctuation.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]");
		Matcher m = p.matcher(text);
		// A single match anywhere in the text is enough to return true.
		if (m.find()) {
			return true;
		}
		return false;
	}

}
