/*
 * Decides whether an integer value matches. It matches either against the enabled female and male
 * GenderType flags or, once withGender or withAge has been called, against the stored age field.
 */
package app.color;

import com.tencent.ttpic.facedetect.GenderType;

/**
 * 按性别类型或指定值进行匹配的过滤条件。
 */
public class GenderAgeFilter {

    public int gender = -1;
    public int age = 0;
    public boolean acceptAllTypes = true;
    public boolean isMale = false;
    public boolean isFemale = false;

    public GenderAgeFilter() {
        this.gender = -1;
        this.age = 0;
    }

    /**
     * Returns the filter to flag mode and discards any earlier withGender or withAge settings.
     */
    public void configure(boolean checkFemale, boolean checkMale) {
        this.gender = -1;
        this.age = 0;
        this.acceptAllTypes = true;
        this.isFemale = checkFemale;
        this.isMale = checkMale;
    }

    public int getGender() {
        return this.gender;
    }

    public GenderAgeFilter withGender(int genderValue) {
        this.gender = genderValue;
        this.acceptAllTypes = false;
        return this;
    }

    public GenderAgeFilter withAge(int ageValue) {
        this.age = ageValue;
        this.acceptAllTypes = false;
        return this;
    }

    /**
     * Values below 1 always match; otherwise the mode chosen by acceptAllTypes applies. For
     * example, after withAge(3), matches(3) is true, matches(2) is false and matches(0) is true.
     */
    public boolean matches(int genderValue) {
        if (genderValue < 1) {
            return true;
        } else {
            if (this.acceptAllTypes) {
                return (genderValue == GenderType.FEMALE.value && this.isFemale) ||
                        (genderValue == GenderType.MALE.value && this.isMale);
            } else {
                return this.age == genderValue;
            }
        }
    }

    public int getAge() {
        return this.age;
    }
}
