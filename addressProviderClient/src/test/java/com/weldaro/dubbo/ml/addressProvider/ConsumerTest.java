/*
 * Starts the provider and then the web consumer, and checks that both consumer endpoints answer
 * the sample address with the provider's parse and a numeric time.
 */
package com.weldaro.dubbo.ml.addressProvider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.dubbo.registry.support.ProviderConsumerRegTable;
import com.weldaro.dubbo.ml.addressProvider.service.AddressParserServiceCp;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

class ConsumerTest {
    @Test
    void bothEndpointsAnswerTheProvidersEntities() throws Exception {
        // The settings path is relative, so it resolves against the working directory, which must
        // be this client module's folder.
        String url = TestPrograms.startConsumer(application.class, "../addressProvider/src/main/resources/application.properties", ApplicationClient.class);
        for (String endpoint : new String[]{"addressParserNew", "addressParserCp"}) {
            // The address goes in as a URI variable, so RestTemplate encodes the Chinese
            // characters.
            Map<?, ?> answer = new RestTemplate().getForObject(url + endpoint + "?addressStr={address}", Map.class, TestPrograms.SAMPLE_ADDRESS);
            assertEquals(TestPrograms.sampleEntities(), answer.get("result"));
            assertTrue(answer.get("time") instanceof Number);
        }
        // addressParserCp goes through the Cp service
        assertFalse(ProviderConsumerRegTable.getConsumerInvoker(AddressParserServiceCp.class.getName()).isEmpty());
    }
}
