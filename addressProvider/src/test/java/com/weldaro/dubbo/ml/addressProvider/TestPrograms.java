package com.weldaro.dubbo.ml.addressProvider;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.springframework.boot.SpringApplication;
import org.tensorflow.TensorFlow;

// What the tests of the four programs share: the registry, a Dubbo reference, a consumer with its provider, the sample's answer
public class TestPrograms {
    /**
     * The address the tests send, with the entities sampleEntities expects.
     */
    public static final String SAMPLE_ADDRESS = "浙江省杭州市西湖区文三路90号";

    // An in-process ZooKeeper; the programs need TensorFlow's native library, so their tests skip where it does not load
    public static String registry() throws Exception {
        try {
            // This forces the native library to load; LinkageError also covers
            // UnsatisfiedLinkError.
            TensorFlow.version();
        } catch (LinkageError e) {
            // A failed assumption marks the test as skipped, not failed.
            assumeTrue(false, "TensorFlow's native library does not load here");
        }
        // Each call starts a new server on a free port, which is not closed before the JVM exits.
        return "zookeeper://" + new TestingServer().getConnectString();
    }

    public static <T> T reference(Class<T> type, String registry) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("providerTest"));
        reference.setRegistry(new RegistryConfig(registry));
        reference.setInterface(type);
        // The timeout is 120000 ms, the same value the consumer is started with.
        reference.setTimeout(120000);
        return reference.get();
    }

    // Starts the provider with its own settings, then the web consumer on a free port; answers the consumer's /dwd/ml/ URL
    public static String startConsumer(Class<?> provider, String providerSettings, Class<?> consumer) throws Exception {
        // The provider and the consumer share one registry.
        String registry = "--dubbo.registry.address=" + registry();
        // the provider scans the consumer's package too, so its references are not checked
        SpringApplication.run(provider, "--spring.config.location=file:" + providerSettings, "--spring.main.web-application-type=none",
                "--dubbo.consumer.check=false", "--dubbo.provider.scope=remote", registry);
        // Port 0 lets Spring pick a free port, which is read back from local.server.port.
        String port = SpringApplication.run(consumer, "--server.port=0", "--dubbo.consumer.timeout=120000", registry)
                .getEnvironment().getProperty("local.server.port");
        return "http://127.0.0.1:" + port + "/dwd/ml/";
    }

    // The stand-in model's answer to SAMPLE_ADDRESS
    public static Map<String, List<Map<String, Object>>> sampleEntities() {
        // A HashMap, so comparison ignores key order.
        Map<String, Object> entities = new HashMap<>();
        entities.put("prov", "浙江省");
        entities.put("city", "杭州市");
        entities.put("district", "西湖区");
        entities.put("road", "文三路");
        entities.put("roadno", "90号");
        return Collections.singletonMap("entities", Collections.singletonList(entities));
    }
}
