/*
 * Splits the raw answer on "};", takes the text before the first "={" as the key and the rest,
 * less one trailing "}", as the value, keeping only resultStatus and result.
 */
package com.galvavik.client.util.alipay;

/**
 * Reads the pay service's answer, written as resultStatus={9000};result={...};memo={...}.
 * A part that is missing reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // For resultStatus={9000};memo={} the parts are resultStatus={9000 and memo={}, giving
        // status 9000; memo is dropped.
        for (String part : rawResult.split("\\};")) {
            int open = part.indexOf("={");
            if (open < 0) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2);
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
