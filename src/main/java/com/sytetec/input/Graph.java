package com.sytetec.input;

import com.sytetec.Client;
import com.sytetec.graphics.Rasterizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Provides a basic graph implementation
 * that displays up to 'x' amount of entries
 * depending on the type of graph initialized.
 *
 */
public final class Graph {

	/** Represents a single point line graph */
	private static int TYPE_LINE = 0;

	/** Represents a histogram */
	public static int TYPE_HISTOGRAM = 1;

	/** Title (header) of the graph */
	private String title;

	/** Graph units */
	@SuppressWarnings("unused")
	private String unit;

	/** Histogram keys with the highest counts */
	private ArrayList<Integer> topKeys;

	/** Histogram counts per key */
	private HashMap<Integer, Integer> counts;

	/** Amount of points to display */
	private int limit;

	/** Recorded values, newest first */
	private int[] values;

	/** Type of graph */
	private int type;

	/** Highest recorded value */
	private int max = 1;

	/** Index of the lowest recorded value */
	private int min = 0;
	/**
	 * While set, increment and addValue ignore their input; draw still renders what was recorded.
	 */
	private boolean paused;
	private int width = 150;

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Constructs a line graph.
	 *
	 * @param title the title.
	 */
	public Graph(final String title) {
		this.title = title;
		this.unit = null;
		this.limit = 75;
		this.type = TYPE_LINE;
		// Only this constructor creates values, so addValue and line drawing need a graph built
		// this way. 75 points over the 150 px width gives 2 px per step.
		this.values = new int[limit];
	}

	/**
	 * Constructs a new graph.
	 *
	 * @param title    the title.
	 * @param type     the type of graph.
	 */
	public Graph(final String title, final int type) {
		this.title = title;
		this.unit = null;
		this.type = type;
		if (this.type == TYPE_HISTOGRAM) {
			// The histogram constructor leaves values null; only increment and histogram drawing
			// apply to it.
			width = 200;
			this.topKeys = new ArrayList<>();
			this.counts = new HashMap<>();
		}
	}

	/**
	 * Increments the count of a key in the histogram and rebuilds the list
	 * of the most frequent keys.
	 * @param x The x-value (key).
	 */
	public final void increment(int x) {
		if(paused) return;
		if (counts.containsKey(x)) {
			counts.put(x, counts.get(x) + 1);
		} else {
			counts.put(x, 1);
		}
		// Counts are sorted ascending, so the loop below walks from the highest count down.
		Integer[] values = counts.values().toArray(new Integer[counts.size()]);
		Arrays.sort(values);
		topKeys.clear();
		// Takes the 10 highest count slots. Every key sharing a count is added, so ties can put
		// more than 10 keys in topKeys.
		for (int i = values.length - 1, th = 0; i >= 0 && th != 10; th++, i--) {
			for (int key : counts.keySet()) {
				if (counts.get(key) == values[i] && !topKeys.contains(key)) {
					topKeys.add(key);
				}
			}
		}
	}

	/**
	 * Adds values to the graph.
	 *
	 * @param x the new value.
	 */
	public final void addValue(final int x) {
		if(paused) return;
		// Starting at 1 keeps max at least 1, so draw never divides by zero.
		int newMax = 1;
		// The lowest-value search starts from the previous max. If no value falls below it, min
		// keeps its old index.
		int newMin = max;

		// Shifts every value one slot older; the oldest is dropped.
		for (int i = values.length - 1; i > 0; i--) {
			values[i] = values[i - 1];
		}

		values[0] = x;

		for (int i = 0; i < values.length; i++) {
			if (values[i] > newMax) {
				newMax = values[i];
			}

			if (values[i] < newMin) {
				newMin = values[i];
				min = i;
			}
		}

		max = newMax;
	}

	/**
	 * Draws this graph on the screen.
	 *
	 * @param x the x (starting) point.
	 * @param y the y (starting) point.
	 */
	public final void draw(final int x, final int y) {
		if (Client.fontRenderer != null) {
			Client.fontRenderer.drawCenteredString("" + this.title + "", x + 10 + (width / 2), y + 5, 16777215, 0);
			Client.fontRenderer.drawString(max + "", x + 7, y + 18, 16777215, 0);
			if (type == TYPE_LINE) {
				// This is values[0], the newest value.
				Client.fontRenderer.drawString(values[values.length - (values.length)]+"", x + 7, y + 30, 11259375, 0);
			}
			Client.fontRenderer.drawString("0", x + 7, y + 11 + 110, 16777215, 0);
		}
		Rasterizer.drawVerticalLine(x + 10, y + 10, 110, 16777215, 255);
		Rasterizer.drawHorizontalLine(x + 10, y + 10 + 110, width, 16777215, 255);
		if (type == TYPE_LINE) {
			for (int index = 0; index < values.length - 1; index++) {
				// A value maps to value*90/max*110/100 px above the axis, so max reaches 99 of the
				// 110 px. Example: max 200, value 100 gives 45, then 49 px.
				Rasterizer.drawLine(x + 11 + width / values.length * index, y + 9 + 110 - ((values[index] * 90 / max) * 110 / 100), x + 11 + width / values.length * (index + 1),
						y + 9 + 110 - (((values[index + 1] * 90 / max) * 110 / 100)), 11259375);
				// The loop stops one short of the end, so a minimum at the last index gets no
				// label.
				if (index == min) {
					if (Client.fontRenderer != null) {
						Client.fontRenderer.drawCenteredString(values[index] + "", x + 11 + width / values.length * index, y + 9 + 110 - (values[index] * 90 / max) * 110 / 100 + 13, 16777215, 0);
					}
				}
			}
		} else if (type == TYPE_HISTOGRAM) {

			// With no keys there is nothing to draw, and widthSpan would divide by zero.
			if (topKeys.size() <= 0) {
				return;
			}

			// Example: width 200 with 10 keys gives bars 20 px wide.
			final int widthSpan = width / topKeys.size();

			for (int index = 0; index < topKeys.size(); index++) {
				final int key = topKeys.get(index);
				int val = counts.get(key);

				// max only grows here and never shrinks, so the tallest bar seen sets the scale.
				if (val > max) {
					max = val;
				}

				final double thisX = (double) val / (double) max * 110.0D;

				Rasterizer.fillRect(x + 11 + index * widthSpan, y + 10 + 110 - (int) thisX, widthSpan, (int)thisX, 6532575, 150);
				Rasterizer.drawVerticalLine(x + 11 + index * widthSpan + widthSpan, y + 10 + 110 - (int) thisX, (int) thisX, 6532575, 150);

				if (Client.fontRenderer != null) {
					// The label sits at the bar top. When the bar is over 100 px tall, it moves 10
					// px down to stay inside the graph.
					Client.fontRenderer.drawCenteredString(val + "", x + 11 + index * widthSpan + (widthSpan / 2), y + 10 + 110 - (int) thisX + ((int) thisX + 10 > 110 ? 10 : 0), 11259375, 0);
					Client.fontRenderer.drawCenteredString(key + "", x + 11 + index * widthSpan + (widthSpan / 2), y + 21 + 110, 11259375, 0);
				}
			}
		}
	}
}
