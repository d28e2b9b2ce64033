package com.weldaro.dubbo.ml.addressProvider.service;

import java.util.Map;

public abstract interface AddressParserServiceCp
{
    
    public abstract Object run(Map<String,String> params);

}
