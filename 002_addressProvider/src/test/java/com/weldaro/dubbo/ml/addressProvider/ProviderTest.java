package com.weldaro.dubbo.ml.addressProvider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.weldaro.dubbo.ml.addressProvider.service.AddressParserService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.tensorflow.TensorFlow;

class ProviderTest {
    static AddressParserService service;

    @BeforeAll
    static void start() throws Exception {
        try {
            TensorFlow.version();
        } catch (LinkageError e) {
            assumeTrue(false, "TensorFlow's native library does not load here");
        }
        String registry = "zookeeper://" + new TestingServer().getConnectString();
        SpringApplication.run(application.class, "--dubbo.registry.address=" + registry, "--dubbo.provider.scope=remote");
        ReferenceConfig<AddressParserService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("providerTest"));
        reference.setRegistry(new RegistryConfig(registry));
        reference.setInterface(AddressParserService.class);
        reference.setTimeout(120000);
        service = reference.get();
    }

    @Test
    void parsesAnAddressIntoTypedEntities() {
        Map<String, Object> entities = new HashMap<>();
        entities.put("prov", "浙江省");
        entities.put("city", "杭州市");
        entities.put("district", "西湖区");
        entities.put("road", "文三路");
        entities.put("roadno", "90号");
        assertEquals(Collections.singletonMap("entities", Collections.singletonList(entities)),
                service.run(Collections.singletonMap("addressStr", "浙江省杭州市西湖区文三路90号")));
    }

    @Test
    void refusesAnEmptyOrMissingAddress() {
        assertEquals("addressStr requires not null", service.run(Collections.singletonMap("addressStr", " ")));
        assertEquals("addressStr requires not null", service.run(new HashMap<>()));
    }
}
