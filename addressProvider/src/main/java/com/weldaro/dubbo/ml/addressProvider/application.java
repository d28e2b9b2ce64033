/*
 * Starts the address-parsing service as a Spring Boot application, letting Spring configure and
 * run it.
 */
package com.weldaro.dubbo.ml.addressProvider;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class application {
    public static void main(String[] args) {
        SpringApplication.run(application.class,args);
    }
}
