/*
 * Holds one A/B test entry read from online configuration: a name, a selection weight and an
 * optional app-version condition. isEligible compares the running app's version code against that
 * condition, so a test is offered only on builds that match it.
 */
package unnamed;

import android.text.TextUtils;

public final class AbTest {

    public String name;
    public double ratio;
    public String versionCode;

    public AbTest(String name, double ratio, String versionCode) {
        this.name = name;
        this.ratio = ratio;
        // The condition is trimmed here, so a null value throws. readConfig passes an empty string
        // when the JSON has no version code.
        this.versionCode = versionCode.trim();
    }

    /**
     * Example: with versionCode "> 120", the prefix is stripped to "120", and the test is eligible
     * only when the installed version code exceeds 120. A bare "120" requires equality.
     */
    final boolean isEligible() {
        boolean flag;
        char c = '=';
        flag = true;
        // An empty condition places no version restriction, so every build is eligible.
        if (TextUtils.isEmpty(versionCode)) {
            return flag;
        }
        try {
            int i = DeviceInfoUtils.getAppVersionCode(AppEnvironment2.getAppContext());
            // An optional leading '>', '<' or '=' selects the comparison; '=' is the default
            char first = this.versionCode.charAt(0);
            String versionToCheck;
            if (first == '>' || first == '<' || first == '=') {
                versionToCheck = this.versionCode.substring(1).trim();
                c = first;
            } else {
                versionToCheck = this.versionCode;
            }
            final int anInt = Integer.parseInt(versionToCheck);
            switch (c) {
                case '>': {
                    if (i > anInt)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                case '<': {
                    if (i < anInt)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                case '=': {
                    if (i == anInt)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
            }
        } catch (Exception e1) {
            // A non-numeric condition such as ">abc", or any failure while reading the app
            // version, makes the test ineligible instead of propagating.
            return false;
        }
        return false;
    }

}
