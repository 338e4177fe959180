/*
 * Maps animation progress through a cubic Bezier curve from (0,0) to (1,1) with two caller-set
 * control points. getInterpolation finds the first of 4096 curve samples whose x reaches the
 * input, then returns that sample's y. The matched sample index is kept in the instance between
 * calls, so inputs that keep rising resume the scan instead of starting over.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

	public static final int SAMPLE_COUNT = 4096;

	public int mLastIndex = 0;

	public final PointF controlPoint1 = new PointF();
	public final PointF controlPoint2 = new PointF();

	public BezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
		controlPoint1.x = controlX1;
		controlPoint1.y = controlY1;
		controlPoint2.x = controlX2;
		controlPoint2.y = controlY2;
	}

	@Override
	public float getInterpolation(float input) {
		float ti = input;
		// The scan resumes at the index found on the previous call, and restarts from sample 0
		// when the input lies before that index.
		if (mLastIndex > 0 && bezier(((float) mLastIndex) / SAMPLE_COUNT, 0, controlPoint1.x, controlPoint2.x, 1) > input) {
			mLastIndex = 0;
		}
		for (int i = mLastIndex; i < SAMPLE_COUNT; i++) {
			ti = ((float) i) / SAMPLE_COUNT;
			double x = bezier(ti, 0, controlPoint1.x, controlPoint2.x, 1);
			if (x >= input) {
				mLastIndex = i;
				break;
			}
		}
		// If no sample's x reaches the input, ti keeps the last sample tried, 4095/4096.
		double res = bezier(ti, 0, controlPoint1.y, controlPoint2.y, 1);
		// Outputs above 0.999 snap to exactly 1 and reset the saved index, so the next run scans
		// from sample 0.
		if (res > 0.999) {
			res = 1;
			mLastIndex = 0;
		}
		return (float) res;
	}

	/**
	 * Cubic Bernstein form with weights (1-n)^3, 3(1-n)^2 n, 3(1-n) n^2 and n^3. At n = 0.5 these
	 * weights are 0.125, 0.375, 0.375 and 0.125, so endpoints 0 and 1 with control values 0.25 and
	 * 0.75 give 0.5.
	 */
	public static double bezier(double n, double q1, double q2, double q3, double q4) {
		double q5 = 1.0 - n;
		double q6 = n * n;
		double q7 = q5 * q5;
		return q7 * q5 * q1 + 3.0 * q7 * n * q2 + 3.0 * q5 * q6 * q3 + n * q6 * q4;
	}
}
