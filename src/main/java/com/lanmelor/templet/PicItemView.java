package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;

/**
 * Draws one image stretched into the item rectangle.
 */
public class PicItemView extends ItemView {

	private static final String TAG = "PicItemView";
	private static final int IO_BUFFER_SIZE = 5 * 1024;
	private Bitmap mBitmap;
	private Paint mLogoPaint;
	private boolean isPrint = false;

	public PicItemView(Context context, TempletView parent) {
		super(context, parent);
	}

	public PicItemView(Context context, TempletView parent, String picName, boolean isNet) {
		super(context, parent);
		if (mItem == null || mBitmap != null) {
			return;
		}
		mItem.logo.name = picName;
		mItem.logo.fromNet = isNet;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The real size is read from the bounds and the pixels are sampled down to the frame size.
		// A local picture that does not decode keeps the default item size.
		BitmapFactory.decodeFile(picName, opt);
		mBitmap = decodeForFrame(picName, parent);

		if (isNet) {
			mItem.width = parent.mFrameWidth;
			mItem.height = parent.mFrameHeight;
			mItem.top = 0;
			mItem.left = 0;
		} else if (mBitmap != null) {
			int bmWidth = opt.outWidth;// 获取图片真实宽高
			int bmHeight = opt.outHeight;
			// A local picture larger than the frame in either dimension is shown at 30% size. For
			// example, 2000x1000 in an 800x600 frame becomes 600x300.
			if (bmWidth > parent.mFrameWidth || bmHeight > parent.mFrameHeight) { // 当图片过大时缩放
				mItem.width = bmWidth * 0.3F;// 缩放后宽高
				mItem.height = bmHeight * 0.3F;
			} else {
				mItem.width = bmWidth;// 原始宽高
				mItem.height = bmHeight;
			}
		}
	}

	public PicItemView(Context context, TempletView parent, Item item) {
		super(context, parent, item);
		if (mItem == null || mItem.logo.name == null) {
			return;
		}
		mBitmap = decodeForFrame(mItem.logo.name, parent);
	}

	/**
	 * Decodes the picture sampled down to the frame size, or whole while the frame has no size.
	 */
	private static Bitmap decodeForFrame(String path, TempletView parent) {
		return parent.mFrameWidth > 0 && parent.mFrameHeight > 0
				? decodeSampledBitmapFromResource(path, (int) parent.mFrameWidth, (int) parent.mFrameHeight)
				: BitmapFactory.decodeFile(path);
	}

	@Override
	public void init() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (null == mLogoPaint) {
			mLogoPaint = new Paint();
			mLogoPaint.setAntiAlias(true);
		}

		// A network picture with no valid size falls back to filling the whole frame from the
		// origin.
		if (mItem.logo.fromNet) {
			if (mItem.width <= 0 || mItem.height <= 0) {
				mItem.width = mTempletView.mFrameWidth;
				mItem.height = mTempletView.mFrameHeight;
				mItem.top = 0;
				mItem.left = 0;
			}
		}

		if (mBitmap != null) {
			// With a null source rectangle the whole bitmap is stretched into the item box, so the
			// aspect ratio follows the item, not the image.
			canvas.drawBitmap(mBitmap, null, new RectF(mItem.left, mItem.top, mItem.left + mItem.width,
					mItem.top + mItem.height), mLogoPaint);
		}
	}

	/**
	 * 放大
	 */
	@Override
	public void zoomIn() {
		if (null != mItem) {
			// Each step adds 5% compounding: 100 becomes 105, then 110.25.
			mItem.width += mItem.width * 0.05f;
			mItem.height += mItem.height * 0.05f;
		}
	}

	/**
	 * 缩小
	 */
	@Override
	public void zoomOut() {
		// The limit is checked before shrinking, so a width of 1.02 can still drop to 0.969.
		if (null != mItem && mItem.width >= getMinWidth() && mItem.height >= getMinHeight()) {
			mItem.width -= mItem.width * 0.05;
			mItem.height -= mItem.height * 0.05;
		}
	}

	@Override
	public Item createDefaultItem() {
		if (mItem == null) {
			mItem = new Item();
		}
		mItem.type = 11;// 图片

		// The default is a square whose side is the smaller of 200 and the frame height minus a
		// 2-unit margin on each side.
		float offset = (mTempletView.mFrameHeight - 4 * mTempletView.unit) < 200
				? (mTempletView.mFrameHeight - 4 * mTempletView.unit)
				: 200;
		mItem.width = offset;
		mItem.height = offset;
		mItem.left = 2 * mTempletView.unit;
		mItem.top = 2 * mTempletView.unit;
		return mItem;
	}

	@Override
	public Item convertToItem() {
		return null;
	}

	@Override
	public int getMaxWidth() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getMinWidth() {
		return 1;
	}

	@Override
	public int getMinHeight() {
		return 1;
	}

	/**
	 * 同比例缩放图片
	 *
	 * @return
	 */
	@Override
	public boolean translateForStretch(float lastX, float lastY, float x, float y) {
		// Only proportional stretching is offered, so the picture keeps its current ratio.
		if (stretchXie(lastX, lastY, x, y)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 计算缩放比例 Calculate an inSampleSize for use in a
	 * {@link BitmapFactory.Options} object when decoding bitmaps using the
	 * decode* methods from {@link BitmapFactory}. This implementation
	 * calculates the closest inSampleSize that is a power of 2 and will result
	 * in the final decoded bitmap having a width and height equal to or larger
	 * than the requested width and height.
	 *
	 * @param options
	 *            An options object with out* params already populated
	 *            (run through a decode* method with inJustDecodeBounds==true
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @return The value to be used for inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				// For 4000x3000 with 800x600 requested, the halves are 2000x1500. The loop stops
				// at 4, because 1500/4 is not above 600, which decodes to 1000x750.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decode and sample down a bitmap from a file to the requested width and
	 * height.
	 *
	 * @param filename
	 *            The path of the image file to decode
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @return A bitmap sampled down from the original with the same aspect
	 *         ratio and dimensions that are equal to or greater than the
	 *         requested width and height
	 */
	public static Bitmap decodeSampledBitmapFromResource(String filename, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * 修改图片的对比度
	 * 
	 * @param bitmap
	 * @param contrast
	 * @return
	 */
	public static Bitmap createContrast(Bitmap bitmap, double contrast) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap returnBitmap = Bitmap.createBitmap(width, height, bitmap
				.getConfig());
		double pixel = contrast;
		// Contrast 0 gives a factor of 1, which leaves the image unchanged, and 100 gives 4. -100
		// gives 0, turning every channel into 127. Because the value is squared, -200 gives 1
		// again.
		double contrastPixel = Math.pow((100 + pixel) / 100, 2);// Math.pow(double, double): 计算几次方
		int newPixelvalue;// 暂时保存像素值
		double red, green, blue;// 定义计算暂时三色像素距离数
		int alpha;// 定义临时 alpha 值
		int a, r, g, b;
		for (int i = 0; i < width; i++) {
			for (int k = 0; k < height; k++) {
				newPixelvalue = bitmap.getPixel(i, k);
				alpha = Color.alpha(newPixelvalue);// 暂时存储 alpha 透明度
				red = Color.red(newPixelvalue);
				// A red value of 200 with factor 4 gives ((0.784 - 0.5) * 4 + 0.5) * 255, about
				// 417, which is clamped to 255.
				red = (((red / 255 - 0.5) * contrastPixel) + 0.5) * 255;// 先归一化到0~1再计算
				r = (int) (red > 255 ? 255 : red < 0 ? 0 : red);// 限制在0~255
				green = Color.green(newPixelvalue);
				green = (((green / 255 - 0.5) * contrastPixel) + 0.5) * 255;
				g = (int) (green > 255 ? 255 : green < 0 ? 0 : green);
				blue = Color.blue(newPixelvalue);
				blue = (((blue / 255 - 0.5) * contrastPixel) + 0.5) * 255;
				b = (int) (blue > 255 ? 255 : blue < 0 ? 0 : blue);
				a = alpha;
				// Alpha is copied unchanged. Pixels are written one at a time into a new bitmap
				// with the source's config.
				returnBitmap.setPixel(i, k, Color.argb(a, r, g, b));// 得到的新的像素值
			}// end forK
		}// end forI
		return returnBitmap;
	}

	public void isPrint(boolean isPrint) {
		// This only stores the flag. Unlike the barcode view, it does not resize the item.
		this.isPrint = isPrint;
	}

}
