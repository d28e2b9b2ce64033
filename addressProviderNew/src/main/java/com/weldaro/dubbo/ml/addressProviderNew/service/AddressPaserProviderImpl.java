/*
 * Exposes address parsing as a Dubbo service, checking the request's addressStr entry, removing
 * its spaces and passing it to one shared parser.
 */
package com.weldaro.dubbo.ml.addressProviderNew.service;

import com.alibaba.dubbo.config.annotation.Service;
import com.weldaro.dubbo.ml.addressProvider.provider.AddressPaserProvider;

import java.util.Map;

@Service
public class AddressPaserProviderImpl implements AddressParserService {
	AddressPaserProvider addressPaserProvider = new AddressPaserProvider();
	@Override
	public Object run(Map<String, String> map) {
		// An empty map, a missing key or a blank value returns an error string rather than
		// throwing.
		if (map.size() == 0 || null == map.get("addressStr") || map.get("addressStr").trim().equals("")) {
			return "addressStr requires not null";
		} else {
			String address = map.get("addressStr").replace(" ","");
			return addressPaserProvider.getResult(address);
		}
	}
}
