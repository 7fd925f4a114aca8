/*
 * Describes a fill of one or more colours and paints it into a rectangle on a Canvas. With one
 * colour drawOnCanvas does a flat fill. With several, the solid style draws equal bands and any
 * other style uses a LinearGradient built by getShader. getShader stretches the gradient over a
 * rectangle grown by dw and dh, and drawOnCanvas then paints that grown rectangle. The object can
 * be copied through clone, Java serialization or a Parcel; paint and tmpRect are transient and
 * created lazily when first needed.
 */
package info.techno.textgramapp.image;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeColor implements Parcelable, Serializable, Cloneable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * drawOnCanvas checks only for GradientStyleSolid, so every other style value is drawn as a
	 * smooth gradient.
	 */
	public static final int GradientStyleNormal = 0;
	public static final int GradientStyleSolid = 1;
	public static final int GradientStyleCharacter = 2;
	public static final int GradientStyleWord = 3;
	
	/**
	 * Only PatternDirectionHorizontal is tested; every other value is treated as vertical, both
	 * for solid bands and for gradients.
	 */
	public static final int PatternDirectionHorizontal 	= 0;
	public static final int PatternDirectionVertical 	= 1;
	public static final int PatternDirectionLTtoRB = 2;
	public static final int PatternDirectionLBtoRT = 3;
	
	private ArrayList<Integer> colors;
	
	private int style;
	private int direction;
	private boolean active;
	/**
	 * These caches are shared by all draws of the instance, and a clone shares them too, because
	 * super.clone copies the references.
	 */
	private transient Paint paint;
	
	private transient RectF tmpRect;
	
	public ThemeColor() {
		this(0xff121212);
	}
	
	public ThemeColor(int color) {
		colors = new ArrayList<Integer>();
		// A colour of 0 leaves the list empty. drawOnCanvas then draws nothing, while getColor and
		// setColor need at least one entry.
		if(color != 0) colors.add(Integer.valueOf(color));
		active = true;
	}
	
	public void setColor(int color) {
		colors.set(0, Integer.valueOf(color));
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up in this
	 * object.
	 */
	public void setColors(ArrayList<Integer> list) {
		colors = list;
	}
	
	public void addColor(int color) {
		colors.add(color);
	}
	
	public ArrayList<Integer> getColors() {
		return colors;
	}
	
	public int getColor() {
		return colors.get(0).intValue();
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public int getStyle() {
		return style;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() { return active; }

	public void drawOnCanvas(Canvas canvas, RectF rect) {
		drawOnCanvas(canvas, rect, 0, 0);
	}
	
	/**
	 * dw and dh matter only on the gradient path, where they grow the painted area beyond rect on
	 * each side.
	 */
	public void drawOnCanvas(Canvas canvas, RectF rect, float dw, float dh) {
		if (colors.size() == 0) return;
		
		if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		if (colors.size() == 1) {
			paint.setShader(null);
			paint.setColor(colors.get(0).intValue());
			canvas.drawRect(rect, paint);
		}
		else {
			if (style == GradientStyleSolid) {
				paint.setShader(null);
				float size;

				RectF bandRect;
				
				// Each band is 1/n of the length. For example, width 300 with three colours gives
				// bands 100 wide, and the band rect moves right by 100 after each colour.
				if (direction == PatternDirectionHorizontal) {
					size = rect.width() / colors.size();
					bandRect = new RectF(0, 0, size, rect.height());
				} else {
					size = rect.height() / colors.size();
					bandRect = new RectF(0, 0, rect.width(), size);
				}
				
				for (Integer color : colors) {
					paint.setColor(color.intValue());
					canvas.drawRect(bandRect, paint);
					if (direction == PatternDirectionHorizontal) {
						bandRect.left += size;
						bandRect.right += size;
					} else {
						bandRect.top += size;
						bandRect.bottom += size;
					}
				}
			} else {
				// getShader must run first, because it sets tmpRect to rect grown by dw and dh,
				// and that is the area painted here.
				paint.setShader(getShader(rect, dw, dh));
				canvas.drawRect(tmpRect, paint);
			}
		}
	}

	/**
	 * m is the fraction of the grown length taken up by each margin. For example, a width of 100
	 * with dw 25 grows to 150, so m = 50/150/2, about 0.167. At least one colour is needed;
	 * drawOnCanvas calls this only with two or more.
	 */
	public Shader getShader(RectF rect, float dw, float dh) {
		if (tmpRect == null)
			tmpRect = new RectF();
		
		tmpRect.left = rect.left - dw;
		tmpRect.top = rect.top - dh;
		tmpRect.right = rect.right + dw;
		tmpRect.bottom = rect.bottom + dh;
	
		float x0 = tmpRect.left;
		float y0 = tmpRect.top;
		float x1 = tmpRect.right;
		float y1 = tmpRect.bottom;
		
		float m = 0;

		if (direction == PatternDirectionHorizontal) {
			m = (tmpRect.width() - rect.width()) / tmpRect.width() / 2;
			x0 = tmpRect.left;
			x1 = tmpRect.right;
			y0 = tmpRect.top + tmpRect.height() * 0.5f;
			y1 = y0;
		} else {
			// every non-horizontal direction is drawn as a vertical gradient
			m = (tmpRect.height() - rect.height()) / tmpRect.height() / 2;
			x0 = tmpRect.left + tmpRect.width() * 0.5f;
			x1 = x0;
			y0 = tmpRect.top;
			y1 = tmpRect.bottom;
		}
		
		int[] colorsNew;
		float[] positions;
		
		// With margins, the first and last colours are repeated at the ends so that they stay flat
		// across the margins. For three colours, positions become 0, 0.167, 0.5, 0.833 and 1 when
		// m is 0.167.
		if (m > 0) {
			colorsNew = new int[colors.size() + 2];
			positions = new float[colorsNew.length];

			float p = 1.f / (positions.length - 1);
			int i = 1;

			for (Integer color : colors) {
				if (i >= colorsNew.length - 1) break;
				colorsNew[i] = color.intValue(); 
				positions[i] = i * p;
				i += 1;
			}
			
			colorsNew[0] = colors.get(0).intValue();
			colorsNew[colorsNew.length - 1] = colors.get(colors.size() - 1).intValue();
			
			positions[0] = 0.f;
			positions[1] = m;
			positions[positions.length - 2] = 1.f - positions[1];
			positions[positions.length - 1] = 1.f;
		}
		else {
			// With no margin, the stops are evenly spaced at i/(n-1); for example, three colours
			// give 0, 0.5 and 1.
			colorsNew = new int[colors.size()];
			positions = new float[colorsNew.length];

			float p = 1.f / (positions.length - 1);
			int i = 0;

			for (Integer color : colors) {
				if (i >= colorsNew.length) break;
				colorsNew[i] = color.intValue(); 
				positions[i] = i * p;
				i += 1;
			}
			
			positions[0] = 0.f;
			positions[positions.length - 1] = 1.f;
		}
		
		return new LinearGradient(x0, y0, x1, y1, 
				colorsNew, 
				positions, Shader.TileMode.REPEAT);
	}
	
	@Override
	public ThemeColor clone() {
		try {
			ThemeColor t = (ThemeColor)super.clone();
			t.colors = new ArrayList<Integer>(colors);
			t.style = style;
			t.direction = direction;
			t.active = active;
			return t;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException();
		}
	}
	
	/*
	 * implement Parcelable
	 */
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The fields are written in the order colours, style, direction, active (as 1 or 0), and
		// the Parcel constructor must read them back in that same order.
		dest.writeArray(colors.toArray());

		dest.writeInt(style);
		dest.writeInt(direction);
		dest.writeInt(active ? 1 : 0);
	}

	public static final Parcelable.Creator<ThemeColor> CREATOR = new Parcelable.Creator<ThemeColor>() {

		@Override
		public ThemeColor createFromParcel(Parcel source) {
			return new ThemeColor(source);
		}

		@Override
		public ThemeColor[] newArray(int size) {
			return new ThemeColor[size];
		}
	};
	
	private ThemeColor(Parcel source) {
		// The Integer class loader lets readArray rebuild the boxed colour values.
		Object[] array = source.readArray(Integer.class.getClassLoader());
		
		colors = new ArrayList<Integer>();
		for(int i = 0; i < array.length; ++i) {
			colors.add((Integer)array[i]);
		}
		
		style = source.readInt();
		direction = source.readInt();
		active = source.readInt() == 1;
	}
}
