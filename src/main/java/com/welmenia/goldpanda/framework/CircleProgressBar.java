/*
 * Draws a circular progress indicator made of a background ring, a percentage label and a progress
 * arc. The arc is a stroked ring segment in STROKE style, or a filled wedge in FILL style. In FILL
 * style the pause and wait flags replace the wedge with two-bar icons, and setting either flag
 * clears the other. The progress setters are synchronized and call postInvalidate, so worker
 * threads may drive them. The colour, size and width setters only store values, which show on the
 * next redraw, and defaults come from styled XML attributes read once in the constructor.
 */
package com.welmenia.goldpanda.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welmenia.goldpanda.R;

public class CircleProgressBar extends View
{

	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private float borderWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	/**
	 * Holds STROKE or FILL; it picks the arc shape and decides whether the percentage label is
	 * drawn.
	 */
	private int style;
	private Resources res;
	
	private Paint paint;
	/**
	 * These flags are drawn only in FILL style, and setPause and setWait keep at most one of them
	 * true.
	 */
	private boolean isPause;
	private boolean isWait;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public CircleProgressBar(Context context)
	{
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		res = context.getResources();
		paint = new Paint();
		// Attributes are read by index into the styleable array, so each index must match that
		// attribute's position there; the dimension defaults are raw pixels.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(0, Color.parseColor("#CCCCCC"));
		roundProgressColor = mTypedArray.getColor(
				1, Color.parseColor("#545454"));
		textColor = mTypedArray.getColor(4, Color.parseColor("#545454"));
		textSize = mTypedArray.getDimension(5, 15);
		roundWidth = mTypedArray.getDimension(2, 10);
		borderWidth = mTypedArray.getDimension(3, 0);
		max = mTypedArray.getInteger(6, 100);
		textIsDisplayable = mTypedArray.getBoolean(
				7, true);
		style = mTypedArray.getInt(8, 0);

		// The TypedArray goes back to its pool here and must not be read afterwards.
		mTypedArray.recycle();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		/**
		 * 画背景圆
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// Only the width sets the centre, so y equals x and the circle fits a width-by-width
		// square; the outer ring's radius is inset by borderWidth.
		int radius = (int) (centre - borderWidth); // 圆环的半径
		paint.setColor(roundColor); // 设置圆环的颜色
		
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(borderWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Float division is truncated: progress 37 of max 200 gives 18.5, shown as 18%.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度

		// The label is drawn only in STROKE style.
		if (textIsDisplayable && style == STROKE)
		{
			// drawText takes the baseline as y, so adding a third of the text size lowers the text
			// until it looks vertically centred.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 3, paint); // 画出进度百分比
		}
		/**
		 * 画进度百分比
		 */
		switch (style)
		{
		case STROKE:
		{
			paint.setStrokeWidth(roundWidth -borderWidth); // 绘制圆圈，进度条宽度
			paint.setColor(roundProgressColor); // 设置进度条颜色
			// The arc stroke runs half a ring width inside the edge: width 200 and roundWidth 10
			// give centre 100, smallRadius 95 and an oval from 5 to 195.
			int smallRadius = (int) (centre - roundWidth / 2);
			RectF oval = new RectF(centre - smallRadius, centre - smallRadius,
			centre + smallRadius, centre + smallRadius); // 用于定义的圆弧的形状和大小的界限
			paint.setStyle(Paint.Style.STROKE);
			// The sweep starts at -90, the top, and runs clockwise using integer math: 37 of 200
			// gives 66 degrees. Nothing is drawn at zero progress.
			if (progress != 0)
				canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case FILL:
		{
			paint.setStrokeWidth(roundWidth-borderWidth); // 绘制圆圈，进度条宽度
			paint.setColor(roundProgressColor); // 设置进度条颜色
			// The radius is inset by a further two border widths, and FILL_AND_STROKE with
			// useCenter true turns the arc into a pie wedge.
			int smallRadius = (int) (centre - roundWidth/2- borderWidth*2);
			RectF oval = new RectF(centre - smallRadius, centre - smallRadius,
					centre + smallRadius, centre + smallRadius); // 用于定义的圆弧的形状和大小的界限
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if(isPause)
			{
				// 画出暂停图标的两条竖线
				RectF psJ = new RectF(centre-(int)borderWidth*3, centre-15, centre-(int)borderWidth*2,
						centre+15);
				// Each bar is borderWidth wide and 30 px tall, spanning 3 to 2 border widths left
				// of centre and 2 to 3 right of it; the int cast applies before the multiply.
				canvas.drawRoundRect(psJ, 0, 0, paint);
				
				RectF psR = new RectF(centre+(int)borderWidth*2, centre-15, centre+(int)borderWidth*3,
						centre+15);
				canvas.drawRoundRect(psR, 0, 0, paint);
			}
			else if(isWait)
			{
				// 画出等待图标的竖线和横线
				int width	= (int) borderWidth;
				// With borderWidth 4, width 4 and offset 2 give a vertical bar at x
				// centre-4..centre, y centre-22..centre+4, and a horizontal bar at x
				// centre..centre+22, y centre..centre+4, meeting as an L.
				int offset 	= width/2;
				
				RectF r_v = new RectF(centre-width/2 - offset , centre-24 + offset, centre+width/2 - offset, 
						centre+width/2 + offset);
				canvas.drawRoundRect(r_v, 0, 0, paint);
				
				RectF r_h = new RectF(centre+width/2 - offset, centre-width/2 + offset, centre+24 - offset, 
						centre+width/2 + offset);
				canvas.drawRoundRect(r_h, 0, 0, paint);
			}
			else
			{
				if (progress != 0)
					canvas.drawArc(oval, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
			}
			break;
		}

		}
	}

	public synchronized int getMax()
	{
		return max;
	}

	/**设置进度的最大值
	 * 
	 * @param i
	 */
	public synchronized void setMax(int i)
	{
		// Zero is accepted here; progress is not re-clamped and no redraw is posted.
		if (i < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		max = i;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress()
	{
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param i
	 */
	public synchronized void setProgress(int i)
	{
		// A negative value resets progress to 0 and posts a redraw before throwing, while values
		// above max are clamped to max.
		if (i < 0)
		{
			progress = 0;
			postInvalidate();
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (i > max)
		{
			i = max;
		}
		if (i <= max)
		{
			progress = i;
			postInvalidate();
		}

	}
	
	/**
	 * 设置进度，颜色变化，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param i
	 */
	public synchronized void setProgressWithColor(int i)
	{
		if (i < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		
		// The thresholds test the raw value before clamping, not the percentage: with max 200, a
		// value of 80 still picks the top colour. Ring, arc and text colours change together, and
		// a negative value throws before anything changes.
		if(i>=75)
		{
			setCricleProgressColor(res.getColor(R.color.v2_maizi_blue));
			setCricleColor(res.getColor(R.color.v2_maizi_blue));
			setTextColor(res.getColor(R.color.v2_maizi_blue));
		}
		else if(i>=50)
		{
			setCricleProgressColor(res.getColor(R.color.v2_maizi_orange_2));
			setCricleColor(res.getColor(R.color.v2_maizi_orange_2));
			setTextColor(res.getColor(R.color.v2_maizi_orange_2));
		}
		else
		{
			setCricleProgressColor(res.getColor(R.color.v2_maizi_red));
			setCricleColor(res.getColor(R.color.v2_maizi_red));
			setTextColor(res.getColor(R.color.v2_maizi_red));
		}
		
		// The colour setters above post no redraw; the postInvalidate below shows the new colours
		// together with the new progress.
		if (i > max)
		{
			i = max;
		}
		if (i <= max)
		{
			progress = i;
			postInvalidate();
		}

	}

	public int getCricleColor()
	{
		return roundColor;
	}

	/**
	 * Like the other style setters, this only stores the value, which shows on the next redraw.
	 */
	public void setCricleColor(int cricleColor)
	{
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor()
	{
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public float getRoundWidth()
	{
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	public float getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	
	public boolean isPause()
	{
		return isPause;
	}

	public void setPause(boolean isPause)
	{
		// Clears the other flag so the pause and wait icons never draw together.
		this.isPause = isPause;
		this.isWait = false;
		postInvalidate();
	}

	public boolean isWait()
	{
		return isWait;
	}

	public void setWait(boolean isWait)
	{
		this.isWait = isWait;
		this.isPause = false;
		postInvalidate();
	}
}
