package com.weldaro.dubbo.ml.addressProvider.service;

import com.alibaba.dubbo.config.annotation.Service;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

// The Cp service, which the consumers' /addressParserCp calls, answered by the same parser
@Service(interfaceClass = AddressParserServiceCp.class)
public class AddressPaserProviderImplCp implements AddressParserServiceCp {
    @Autowired
    AddressPaserProviderImpl addressPaserProviderImpl;

    /**
     * Delegates to the injected main service, so /addressParserCp and /addressParserNew answer
     * alike.
     */
    @Override
    public Object run(Map<String, String> addressMap) {
        return addressPaserProviderImpl.run(addressMap);
    }
}
