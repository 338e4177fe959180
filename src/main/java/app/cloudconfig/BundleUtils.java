/*
 * Converts a CloudRule into Bundle entries. The rule's four ids go under fixed keys, and each
 * value string is parsed by its numeric type code into a scalar or array put. getTypeId builds
 * those same codes from a small type number plus an array flag, so rules built with it match
 * fillBundle's switch. Array values are items joined by "||", and the text
 * dual_sim_cloud_string_null stands for null or an empty array.
 */
package app.cloudconfig;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class BundleUtils {

    /**
     * 获取值类型
     * type: 1=int 2=String 3=boolean 4=float 5=double 6=byte
     */
    public static int getTypeId(int type, boolean array) {
        // Starting at -1 means an unknown type number yields -1, which matches no case in
        // fillBundle, so such entries are silently skipped. Example: type 1 with array=false gives
        // 2102273, stored with putInt; with array=true it gives 2102274, stored with putIntArray.
        int ret = -1;
        switch (type) {
            case 1:
                ret = array ? 2102274 : 2102273;
                break;
            case 2:
                ret = array ? 2102278 : 2102277;
                break;
            case 3:
                ret = array ? 2102276 : 2102275;
                break;
            case 4:
                ret = array ? 2102280 : 2102279;
                break;
            case 5:
                ret = array ? 2102288 : 2102281;
                break;
            case 6:
                ret = array ? 2102290 : 2102289;
                break;
        }
        return ret;
    }

    /**
     * 填充值到bundle里面去
     */
    public static int fillBundle(CloudRule cr, Bundle bundle) {
        // Returns 0 on success and -4 on any failure: null arguments, a null entry or value, or
        // number text that fails to parse.
        if (cr == null || bundle == null) {
            return -4;
        }

        // Entries already put stay in the bundle when a later one fails, so after -4 the bundle
        // may hold a partial result.
        try {
            // The ids are written before the value map, so a value whose key is adapter_id,
            // model_case_id, solution_id or rule_id replaces that id.
            bundle.putInt("adapter_id", cr.adapterId);
            bundle.putInt("model_case_id", cr.modelCaseId);
            bundle.putInt("solution_id", cr.solutionId);
            bundle.putInt("rule_id", cr.ruleId);
            Map<String, CloudRule.TypedValue2> map = cr.values;
            if (map != null) {
                Set<String> keys = map.keySet();
                // Puts happen in the map's key iteration order, and a failure stops at the first
                // bad entry in that order.
                for (String key : keys) {
                    CloudRule.TypedValue2 tv = map.get(key);
                    // A type code that matches no case falls through the switch, and that key is
                    // simply not written.
                    if (tv != null && tv.value != null) {
                        switch (tv.type) {
                            case 2102273: // int
                                // parseInt throws NumberFormatException on text such as "1.5" or
                                // "", which is caught below and returned as -4.
                                bundle.putInt(key, Integer.parseInt(tv.value));
                                break;
                            case 2102274: // int[]
                                // Empty text or the null marker, compared in any letter case here,
                                // gives an empty array rather than null.
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putIntArray(key, new int[0]);
                                } else {
                                    // The regex splits on the literal "||", so "1||2||3" gives {1,
                                    // 2, 3}. String.split drops trailing empty parts, so "1||"
                                    // gives {1}, but "||1" yields an empty first part that
                                    // parseInt rejects.
                                    String[] values = tv.value.split("\\|\\|");
                                    int[] r = new int[values.length];
                                    for (int i = 0; i < values.length; i++) {
                                        r[i] = Integer.parseInt(values[i]);
                                    }
                                    bundle.putIntArray(key, r);
                                }
                                break;
                            case 2102275: // boolean
                                // parseBoolean never throws; anything other than "true" in any
                                // letter case, for example "yes", becomes false.
                                bundle.putBoolean(key, Boolean.parseBoolean(tv.value));
                                break;
                            case 2102276: // boolean[]
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putBooleanArray(key, new boolean[0]);
                                } else {
                                    String[] values = tv.value.split("\\|\\|");
                                    boolean[] r = new boolean[values.length];
                                    for (int i = 0; i < values.length; i++) {
                                        r[i] = Boolean.parseBoolean(values[i]);
                                    }
                                    bundle.putBooleanArray(key, r);
                                }
                                break;
                            case 2102277: // String
                                // The marker must match exactly here, unlike in the array cases;
                                // an empty string is stored as an empty string, not null.
                                if ("dual_sim_cloud_string_null".equals(tv.value)) {
                                    bundle.putString(key, null);
                                } else {
                                    bundle.putString(key, tv.value);
                                }
                                break;
                            case 2102278: // String[]
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putStringArray(key, new String[0]);
                                } else {
                                    String[] values = tv.value.split("\\|\\|");
                                    for (int i = 0; i < values.length; i++) {
                                        // Each item equal to the marker becomes a null element.
                                        // Other items stay as they are, including the empty middle
                                        // part that "a||||b" produces.
                                        if ("dual_sim_cloud_string_null".equals(values[i])) {
                                            values[i] = null;
                                        }
                                    }
                                    bundle.putStringArray(key, values);
                                }
                                break;
                            case 2102279: // float
                                // Float, double and byte parsing also throw NumberFormatException
                                // on bad text. Byte.parseByte also rejects values outside
                                // -128..127, for example "200".
                                bundle.putFloat(key, Float.parseFloat(tv.value));
                                break;
                            case 2102280: // float[]
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putFloatArray(key, new float[0]);
                                } else {
                                    String[] values = tv.value.split("\\|\\|");
                                    float[] r = new float[values.length];
                                    for (int i = 0; i < values.length; i++) {
                                        r[i] = Float.parseFloat(values[i]);
                                    }
                                    bundle.putFloatArray(key, r);
                                }
                                break;
                            case 2102281: // double
                                bundle.putDouble(key, Double.parseDouble(tv.value));
                                break;
                            case 2102288: // double[]
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putDoubleArray(key, new double[0]);
                                } else {
                                    String[] values = tv.value.split("\\|\\|");
                                    double[] r = new double[values.length];
                                    for (int i = 0; i < values.length; i++) {
                                        r[i] = Double.parseDouble(values[i]);
                                    }
                                    bundle.putDoubleArray(key, r);
                                }
                                break;
                            case 2102289: // byte
                                bundle.putByte(key, Byte.parseByte(tv.value));
                                break;
                            case 2102290: // byte[]
                                if (tv.value.length() == 0 || "dual_sim_cloud_string_null".equalsIgnoreCase(tv.value)) {
                                    bundle.putByteArray(key, new byte[0]);
                                } else {
                                    String[] values = tv.value.split("\\|\\|");
                                    byte[] r = new byte[values.length];
                                    for (int i = 0; i < values.length; i++) {
                                        r[i] = Byte.parseByte(values[i]);
                                    }
                                    bundle.putByteArray(key, r);
                                }
                                break;
                        }
                    } else {
                        // A null TypedValue or a null value aborts the whole fill with -4 instead
                        // of skipping that key.
                        return -4;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return -4;
        }

        return 0;
    }

}
