/*
 * Plays the raw submit_loader GIF as a loop: each constructor decodes it once, the view sizes
 * itself to the movie's own pixel size, and each draw picks a frame from the time since the first
 * draw.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaren.mobilecapture.R;

import java.io.IOException;
import java.io.InputStream;

public class CustomGifView extends View
{
	private InputStream	inputStream;
	private Movie	movie;
	private int	width;
	private int	height;
	private long	startTime;
	private long	durationMs;
	
	public CustomGifView(Context context)
	{
		super(context);
		loadMovie(context);
	}

	public CustomGifView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		loadMovie(context);
	}

	public CustomGifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadMovie(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs, so layout sizes cannot stretch or shrink the view.
		setMeasuredDimension(width , height);
	}
	
	private void loadMovie(Context context)
	{
		setFocusable(true);
		inputStream = context.getResources().openRawResource(R.raw.submit_loader);
		movie = Movie.decodeStream(inputStream);
		try
		{
			inputStream.close();
		}
		catch (IOException e)
		{
			// Nothing more to release.
		}
		width = movie.width();
		height = movie.height();
		durationMs = movie.duration();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		long now = SystemClock.uptimeMillis();
		// Zero marks that nothing has been drawn yet, so the clock starts at the first draw.
		if (startTime == 0)
		{
			startTime = now;
		}
		if (movie != null)
		{
			int duration = movie.duration();
			int relTime;
			// A zero duration would make the modulo below throw, so one second is used; e.g.
			// duration 1200 and 2500 ms elapsed gives frame time 100.
			if (duration == 0)
				duration = 1000;
			relTime = (int) ((now - startTime) % duration);
			movie.setTime(relTime);
			movie.draw(canvas , 0 , 0);
			// Schedules the next draw, which keeps the animation running.
			invalidate();
		}
	}
}
