/*
 * Serves /dwd/ml/addressParserNew for any HTTP method. It copies each request parameter into a
 * string map, passes the map to ConsumerService, and returns JSON holding the remote result and
 * the call's elapsed milliseconds.
 */
package com.weldaro.dubbo.ml.addressProvider.controller;

import com.weldaro.dubbo.ml.addressProvider.service.ConsumerService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/dwd/ml",produces = "application/json; charset=utf-8")
public class AddressParserController {
	
		@Autowired
		private ConsumerService consumerService;

		@RequestMapping("/addressParserNew")
		@ResponseBody
		public Object addressParserNew(HttpServletRequest request){
			Enumeration<String> paraNames = request.getParameterNames();
			Map<String,String> mapParams =new HashMap<String,String>(); 
            for (Enumeration<String> e =paraNames;e.hasMoreElements();) {   
                String key = e.nextElement();   
                // For a repeated name, getParameter gives only the first value, so later values
                // are lost.
                String val = request.getParameter(key);   
                mapParams.put(key, val);   
            } 
			// 获取系统时间后计算时间差
            long startTime=System.currentTimeMillis(); 
			// Only the remote call is timed; parameter copying and JSON writing fall outside the
			// interval.
			Object result = consumerService.runService(mapParams);
			long endTime=System.currentTimeMillis();
			Map<String,Object> resultMap = new HashMap<>();
			// Elapsed wall-clock milliseconds stored as a Long, e.g. start 1000 and end 1250 store
			// 250.
			resultMap.put("time", (endTime-startTime));
	        resultMap.put("result",result);
			return resultMap;
		}
}
