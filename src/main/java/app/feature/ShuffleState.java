/*
 * Tracks a value for each of five slots and, on reshuffle, redraws only the slots flagged dirty.
 * In the default mode a slot gets a random value below its limit that differs from the current
 * one; in cycle mode it gets the next value modulo that limit. getInstance returns one shared
 * instance, though the public constructor allows others.
 */
package app.feature;

import java.util.Arrays;

/*
 *  洗牌状态管理，记录每个类别的当前值、随机上限以及是否需要重新洗牌
 */
public class ShuffleState
{

	public static class SingletonHolder
	{
		public static final ShuffleState INSTANCE = new ShuffleState();

		public static final ShuffleState getInstance()
		{
			return SingletonHolder.INSTANCE;
		}
	}

	public static final ShuffleState getInstance()
	{
		return SingletonHolder.getInstance();
	}

	/**
	 * A new instance starts with zero values, zero limits and all dirty flags false, whereas reset
	 * sets every flag to true.
	 */
	public ShuffleState()
	{
	}

	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 1;

	public static final int MODE_FIXED = 0;
	public static final int MODE_CYCLE = 1;

	public static final int MAX_COUNT = 5;
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;

	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;

	//当前值
	public int[] values = new int[MAX_COUNT];
	//标记，true表示需要重新洗牌
	public boolean[] dirty = new boolean[MAX_COUNT];
	//随机上限值
	public int[] limits = new int[MAX_COUNT];
	/**
	 * start and end are only stored by setRange and returned by the getters; reshuffle does not
	 * read them.
	 */
	public int start;
	public int end;
	//值洗牌模式 1 表示循环模式，其他表示随机模式
	public int mode;

	/**
	 * Every slot is marked dirty, but with all limits at zero the next reshuffle changes no value
	 * and only clears the flags.
	 */
	public void reset()
	{
		Arrays.fill(values, 0);
		Arrays.fill(dirty, true);
		Arrays.fill(limits, 0);
		start = 0;
		end = 0;
		mode = MODE_FIXED;
	}

	public int getStart()
	{
		return start;
	}

	public int getEnd()
	{
		return end;
	}

	public void setRange(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	/**
	 * index must be 0 to 4 here and in setDirty and raiseLimit, or the array access throws.
	 */
	public int getValue(int index)
	{
		return values[index];
	}

	public void setDirty(int index, boolean dirty)
	{
		this.dirty[index] = dirty;
	}

	public void raiseLimit(int index, int limit)
	{
		// Limits only grow: with a limit of 3, raiseLimit(i, 2) keeps 3; only reset brings them
		// back to zero.
		limits[index] = Math.max(limit, limits[index]);
	}

	/**
	 * Any mode other than the two constants is ignored, and the previous mode stays.
	 */
	public void setMode(int mode)
	{
		//模式检测，当前模式是否有效
		if(mode == MODE_FIXED || mode == MODE_CYCLE)
			this.mode = mode;
	}

	public void reshuffle()
	{
		for(int i = 0; i < MAX_COUNT; i++)
		{
			if(dirty[i])
			{
				//只有上限大于1时才有可选的值
				if((limits[i] > 1))
				{
					// Any mode other than MODE_CYCLE takes the random branch. In cycle mode, value
					// 2 with limit 3 becomes 0.
					if(mode != MODE_CYCLE)
					{
						//随机取一个与当前值不同的值
						int original = values[i];
						// Redraws until the value changes, which always ends because a limit above
						// 1 leaves another value in 0 to limit-1. With limit 2 and value 0, it
						// loops until a draw gives 1; a current value at or above the limit is
						// replaced by the first draw.
						while(original == values[i])
							values[i] = (int)(Math.random() * limits[i]);
					}
					else
						values[i] = (values[i] + 1) % limits[i];
				}
				// The flag is cleared even when a limit of 0 or 1 left the value unchanged, so
				// such a slot needs setDirty again before it can change.
				dirty[i] = false;
			}
		}
	}
}
