package com.weldaro.dubbo.ml.addressProvider.service;

import com.alibaba.dubbo.config.annotation.Service;

// The same parser as the Cp service, which the consumers' /addressParserCp calls
@Service(interfaceClass = AddressParserServiceCp.class)
public class AddressPaserProviderImplCp extends AddressPaserProviderImpl implements AddressParserServiceCp {
}
