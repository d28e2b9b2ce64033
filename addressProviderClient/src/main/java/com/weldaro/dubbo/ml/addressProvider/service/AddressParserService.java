/*
 * Dubbo finds the provider by this interface's full name, so keep it matching.
 */
package com.weldaro.dubbo.ml.addressProvider.service;

import java.util.Map;

public interface AddressParserService
{
    
    Object run(Map<String,String> params);

}
