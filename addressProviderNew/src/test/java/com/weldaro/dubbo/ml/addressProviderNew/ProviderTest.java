/*
 * Starts the addressProviderNew provider on an in-process ZooKeeper, using the test helpers shared
 * from the addressProvider package, and calls both its Dubbo services through registry references.
 * start runs once, fills the shared static references, and skips the class where TensorFlow's
 * native library will not load.
 */
package com.weldaro.dubbo.ml.addressProviderNew;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldaro.dubbo.ml.addressProvider.TestPrograms;
import com.weldaro.dubbo.ml.addressProviderNew.service.AddressParserService;
import com.weldaro.dubbo.ml.addressProviderNew.service.AddressParserServiceCp;

import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;

class ProviderTest {
    static AddressParserService service;
    static AddressParserServiceCp serviceCp;

    @BeforeAll
    static void start() throws Exception {
        String registry = TestPrograms.registry();
        // scope=remote exports nothing in-JVM, so both references reach the provider over the
        // registry like a real client.
        SpringApplication.run(application.class, "--dubbo.registry.address=" + registry, "--dubbo.provider.scope=remote");
        service = TestPrograms.reference(AddressParserService.class, registry);
        serviceCp = TestPrograms.reference(AddressParserServiceCp.class, registry);
    }

    @Test
    void parsesAnAddressIntoTypedEntities() {
        assertEquals(TestPrograms.sampleEntities(), service.run(Collections.singletonMap("addressStr", TestPrograms.SAMPLE_ADDRESS)));
        assertEquals(TestPrograms.sampleEntities(), serviceCp.run(Collections.singletonMap("addressStr", TestPrograms.SAMPLE_ADDRESS)));
    }

    @Test
    void refusesAnEmptyOrMissingAddress() {
        assertEquals("addressStr requires not null", service.run(Collections.singletonMap("addressStr", " ")));
        // An empty map and a single space get the same refusal message.
        assertEquals("addressStr requires not null", service.run(new HashMap<>()));
    }
}
