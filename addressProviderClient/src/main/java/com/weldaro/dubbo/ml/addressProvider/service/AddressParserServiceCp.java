/*
 * Dubbo locates the provider by this full interface name, so it must match.
 */
package com.weldaro.dubbo.ml.addressProvider.service;

import java.util.Map;

public interface AddressParserServiceCp
{
    
    Object run(Map<String,String> params);

}
