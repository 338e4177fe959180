/*
 * Draws an integer, capped at 99999, as a row of digit images, using one frame of the inherited
 * sprite per digit. The digits sit inside an area that follows a base frame. setArea records the
 * area's size and its offset from the frame. Each update re-applies that offset to the current
 * frame, splits the value into digits, and sets bounds and frame index through the superclass once
 * per significant digit. Digit width comes from the first texture's aspect ratio scaled to the
 * area height, and is measured only once.
 */
package app.recognize.region;

import android.graphics.RectF;

public class NumberStrip extends PermissionPromptDialog {

	public static final int MAX_VALUE = 99999;

	public RectF area = new RectF();
	public RectF frame = new RectF(0, 0, 0, 0);
	public int value;
	public RectF cell = new RectF();
	/**
	 * digits[0] holds the ones place and digits[4] the ten-thousands.
	 */
	public int[] digits = new int[5];

	public float digitWidth;
	public int spacing;
	public float gapRatio = 0.25f;

	public boolean sizeKnown = false;

	public float contentWidth;
	public float contentHeight;

	public float offsetX = 0f;
	public float offsetY = 0f;

	public NumberStrip(AutoPlayBase base, String path) {
		super(base, path);

		setAnimated(false);
	}

	// Сохраняет размер одной цифры, если он еще не известен.
	private void measureDigit() {
		if (sizeKnown) {
			return;
		}

		Texture texture = getTexture(0);
		// Example: a 40x60 texture in a 30-high area gives a digit 20 wide. Later changes to the
		// area height do not remeasure, because sizeKnown stays true.
		digitWidth = texture.getWidth() * 1.0f / texture.getHeight() * area.height();

		sizeKnown = true;
	}

	// Запоминает смещение области относительно базовой рамки.
	private void computeOffset() {
		offsetX = area.left - frame.left;
		offsetY = area.top - frame.top;
	}

	private void layoutDigits() {
		// Применяем смещение, сохранённое при последнем вызове setArea(),
		// к текущей базовой рамке.
		area.left = frame.left + offsetX;
		area.top = frame.top + offsetY;
		area.right = area.left + contentWidth;
		area.bottom = area.top + contentHeight;

		// Раскладываем значение на цифры, младшая — в digits[0].
		digits[4] = (value) / 10000;
		digits[3] = (value % 10000) / 1000;
		digits[2] = (value % 1000) / 100;
		digits[1] = (value % 100) / 10;
		digits[0] = (value % 10);

		// Количество значащих цифр (не меньше одной).
		int numbers = 4;
		// Leading zeros are dropped, but a value of 0 still shows one digit.
		if (digits[4] != 0) {
			numbers = 5;
		} else if (digits[3] != 0) {
			numbers = 4;
		} else if (digits[2] != 0) {
			numbers = 3;
		} else if (digits[1] != 0) {
			numbers = 2;
		} else {
			numbers = 1;
		}

		float size;
		float top;
		float bottom;

		float stripWidth = digitWidth * numbers + spacing * (numbers - 1);
		float stripHeight;

		float x = area.left;
		// When the digits fit at natural width they are centred, then shifted left by gapRatio
		// digit widths. Example: width 100, digitWidth 20, spacing 5 and three digits give
		// stripWidth 70, so x starts at left + 15 - 5 = left + 10.
		if (area.width() >= stripWidth) {
			size = digitWidth;
			top = area.top;
			bottom = area.bottom;
			x = area.left + (area.width() - stripWidth) / 2f - gapRatio * size;

		} else {
			// Otherwise the digits shrink to share the width, and are centred vertically when
			// their scaled height is less than the area height.
			float totalSpacing = spacing * (numbers - 1);
			size = (area.width() - totalSpacing) / numbers;
			Texture texture = getTexture(0);
			stripHeight = texture.getHeight() * 1.0f / texture.getWidth() * size;
			if (stripHeight >= area.height()) {
				top = area.top;
				bottom = area.bottom;

			} else {
				top = area.top + (area.height() - stripHeight) / 2f;
				bottom = area.bottom - (area.height() - stripHeight) / 2f;
			}
		}

		// Cells are laid out from the most significant digit, left to right. Each cell starts
		// where the previous one ended plus spacing; the first has no gap.
		for (int i = numbers; i > 0; i--) {
			float gap = (i == numbers ? 0 : spacing);

			int position = digits[i - 1];
			cell.set(x + gap, top, x + gap + size, bottom);
			super.setBounds(cell);
			super.setDisplayBounds(cell);
			super.setFrameIndex(position);
			// Calling super.update directly avoids re-entering this class's update for each cell.
			super.update();

			x = cell.right;
		}
	}

	public void setLayout(RectF rawOri, RectF bcRaw) {
		frame.set(bcRaw);
		setArea(rawOri);
	}

	/** Пересчитывает раскладку и обновляет позиции цифр. */
	@Override
	public void update() {
		measureDigit();
		layoutDigits();
	}

	/** Устанавливает базовую рамку. */
	public void setFrame(RectF recSt) {
		frame.set(recSt);
	}

	/** Устанавливает область позиции и сохраняет относительное смещение. */
	public void setArea(RectF record) {
		// Size is recaptured only when the rect changes, but the offset is always recomputed
		// against the current frame, so setFrame should come before this.
		if (!area.equals(record)) {
			area.set(record);
			this.contentWidth = area.width();
			this.contentHeight = area.height();
		}
		computeOffset();
	}

	public void setSpacing(int space) {
		this.spacing = space;
	}

	public void setValue(int target) {
		this.value = target;
		if (value > MAX_VALUE) {
			value = MAX_VALUE;
		}
	}

	public int getValue() {
		return value;
	}

	public void setGapRatio(float ratio) {
		this.gapRatio = ratio;
	}
}
