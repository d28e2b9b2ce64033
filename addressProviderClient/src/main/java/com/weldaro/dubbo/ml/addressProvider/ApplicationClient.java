/*
 * Starts the Spring Boot client; component scanning from this package finds the controllers and
 * consumer services beneath it.
 */
package com.weldaro.dubbo.ml.addressProvider;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ApplicationClient {
	      public static void main(String[] args) {
	       SpringApplication.run(ApplicationClient.class, args);
}
}
