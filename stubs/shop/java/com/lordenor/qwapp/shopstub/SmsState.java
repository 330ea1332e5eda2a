package com.lordenor.qwapp.shopstub;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The SMS codes the shop has "sent" (POST /common/sms): the last code for each phone and type
 * (type "1": confirming a cash-on-delivery order). A test reads a code with {@link #last}.
 */
public class SmsState {
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public String send(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        return code;
    }

    public String last(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    /** Whether the code is the one sent; a matching code is used up. */
    public boolean check(String mobile, String type, String code) {
        String key = mobile + "/" + type;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }
}
