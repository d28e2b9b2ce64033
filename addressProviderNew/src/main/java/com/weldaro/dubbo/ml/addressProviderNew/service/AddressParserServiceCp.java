/*
 * Separate remote contract of identical shape: string parameters in, any object out.
 */
package com.weldaro.dubbo.ml.addressProviderNew.service;

import java.util.Map;

public interface AddressParserServiceCp {
    Object run (Map<String, String> params);
}
