/*
 * Holds one rule: four integer ids plus a map from key to a typed string value, which
 * BundleUtils.fillBundle writes into a Bundle. The map is stored as given.
 */
package app.cloudconfig;

import java.util.Map;

public final class CloudRule {
  public final int adapterId;
  /**
   * The only non-final field, so it can be changed after construction.
   */
  public int modelCaseId;
  public final int ruleId;
  public final int solutionId;
  public final Map<String, TypedValue2> values;

  /**
   * The arguments take solutionId before ruleId, which is the reverse of the field order above.
   */
  public CloudRule(int adapterId, int modelCaseId, int solutionId, int ruleId, Map<String, TypedValue2> values)
  {
    this.adapterId = adapterId;
    this.modelCaseId = modelCaseId;
    this.solutionId = solutionId;
    this.ruleId = ruleId;
    this.values = values;
  }

  /**
   * type is one of the codes from BundleUtils.getTypeId; value is the text that fillBundle parses
   * according to that code.
   */
  public static final class TypedValue2
  {
    public final int type;
    public final String value;

    public TypedValue2(int type, String value)
    {
      this.type = type;
      this.value = value;
    }
  }
}
