package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiPayParams;

/**
 * Channel pay component, built by AimiReflectFactory for TYPE_PAY. AimiProxy calls pay once the
 * gate has placed the order.
 */
public interface AimiIPay {
    void pay(AimiPayParams payParams);
}
