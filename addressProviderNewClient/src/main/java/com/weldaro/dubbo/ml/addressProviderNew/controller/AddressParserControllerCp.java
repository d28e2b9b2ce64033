/*
 * Same flow as the non-Cp controller but on its own path: request parameters are flattened into a
 * string map, sent through the Cp consumer service to the second remote contract, and the answer
 * is returned as JSON beside the call's wall-clock duration.
 */
package com.weldaro.dubbo.ml.addressProviderNew.controller;

import com.weldaro.dubbo.ml.addressProviderNew.service.ConsumerServiceCp;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/dwd/ml", produces = "application/json; charset=utf-8")
public class AddressParserControllerCp {
    @Autowired
    private ConsumerServiceCp consumerService;
    @RequestMapping(value = "/addressParserCp")
    @ResponseBody
    public Object addressParserCp(HttpServletRequest request) {
        Enumeration<String> paraNames = request.getParameterNames();
        Map<String, String> mapParams = new HashMap<>();
        String key;
        String val;
        // A request with no parameters still makes the remote call, with an empty map.
        while (paraNames.hasMoreElements()) {
            key = paraNames.nextElement();
            val = request.getParameter(key);
            mapParams.put(key, val);
        }
        long startTime = System.currentTimeMillis();
        Object result = consumerService.runService(mapParams);
        long endTime = System.currentTimeMillis();
        Map<String, Object> resultMap = new HashMap<>();
        // Elapsed milliseconds of the remote call alone; clock changes can skew it.
        resultMap.put("time", (endTime - startTime));
        resultMap.put("result", result);
        return resultMap;
    }
}
