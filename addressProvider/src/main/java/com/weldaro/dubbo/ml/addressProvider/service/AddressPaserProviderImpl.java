/*
 * Dubbo service that checks the incoming map for a non-blank addressStr, strips its spaces and
 * returns whatever the parser provider produces.
 */
package com.weldaro.dubbo.ml.addressProvider.service;

import com.alibaba.dubbo.config.annotation.Service;
import com.weldaro.dubbo.ml.addressProvider.provider.AddressPaserProvider;

import java.util.Map;

@Service
public class AddressPaserProviderImpl implements AddressParserService{

    AddressPaserProvider addressPaserProvider = new AddressPaserProvider();

    @Override
    public Object run(Map<String, String> addressMap) {
        // An empty map, a missing key or a blank value yields an error string rather than an
        // exception.
        if(addressMap.size() == 0 || null == addressMap.get("addressStr") || addressMap.get("addressStr").trim().equals("")){
            return "addressStr requires not null";
        }
        //去除输入数据中的空格
        String address = addressMap.get("addressStr").replace(" ", "");

        // Only plain spaces were removed, so tabs or newlines still reach the parser.
        return addressPaserProvider.getResult(address);
    }
}
