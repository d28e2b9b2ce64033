/*
 * Remote contract: parse an address from string name-value parameters, returning any object.
 */
package com.weldaro.dubbo.ml.addressProviderNew.service;

import java.util.Map;

public interface AddressParserService {
    Object run (Map<String, String> params);
}
