package com.weldaro.dubbo.ml.addressProvider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.web.client.RestTemplate;
import org.tensorflow.TensorFlow;

class ConsumerTest {
    static String url;

    @BeforeAll
    static void start() throws Exception {
        try {
            TensorFlow.version();
        } catch (LinkageError e) {
            assumeTrue(false, "TensorFlow's native library does not load here");
        }
        String registry = "--dubbo.registry.address=zookeeper://" + new TestingServer().getConnectString();
        // the provider of 002 with its own settings; it scans this package too, so its references are not checked
        SpringApplication.run(application.class, "--spring.config.location=file:../002_addressProvider/src/main/resources/application.properties",
                "--spring.main.web-application-type=none", "--dubbo.consumer.check=false", "--dubbo.provider.scope=remote", registry);
        String port = SpringApplication.run(ApplicationClient.class, "--server.port=0", "--dubbo.consumer.timeout=120000", registry)
                .getEnvironment().getProperty("local.server.port");
        url = "http://127.0.0.1:" + port + "/dwd/ml/";
    }

    @Test
    void bothEndpointsAnswerTheProvidersEntities() {
        Map<String, Object> entities = new HashMap<>();
        entities.put("prov", "浙江省");
        entities.put("city", "杭州市");
        entities.put("district", "西湖区");
        entities.put("road", "文三路");
        entities.put("roadno", "90号");
        for (String endpoint : new String[]{"addressParserNew", "addressParserCp"}) {
            Map<?, ?> answer = new RestTemplate().getForObject(url + endpoint + "?addressStr={address}", Map.class, "浙江省杭州市西湖区文三路90号");
            assertEquals(Collections.singletonMap("entities", Collections.singletonList(entities)), answer.get("result"));
            assertTrue(answer.get("time") instanceof Number);
        }
    }
}
