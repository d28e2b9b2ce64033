/*
 * Spring component holding a Dubbo proxy so controllers can call AddressParserService remotely.
 */
package com.weldaro.dubbo.ml.addressProvider.service;

import com.alibaba.dubbo.config.annotation.Reference;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ConsumerService {
	@Reference
	AddressParserService service;
	/**
	 * Passes the map unchanged to the remote run and returns its reply.
	 */
	public Object runService(Map<String,String> map) {
		return service.run(map);
	}
}
