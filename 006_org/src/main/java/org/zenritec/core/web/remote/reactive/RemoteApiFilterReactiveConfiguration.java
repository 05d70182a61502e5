package org.zenritec.core.web.remote.reactive;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.zenritec.core.web.reactive.InMemoryInformationExchangeRepoAsync;
import org.zenritec.core.web.reactive.InformationExchangeRepoAsync;
import org.zenritec.core.web.reactive.parser.EnumParser;
import org.zenritec.core.web.reactive.parser.ObjectParser;

/**
 * Records every exchange of a reactive web app: the interceptor hands each one to its exchange
 * service, which stores it in the app's own InformationExchangeRepoAsync, else in memory.
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
public class RemoteApiFilterReactiveConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public InformationExchangeRepoAsync informationExchangeRepoAsync() {
        return new InMemoryInformationExchangeRepoAsync();
    }

    @Bean
    public RemoteApiFilterReactiveInterceptor remoteApiFilterReactiveInterceptor(InformationExchangeRepoAsync informationExchangeRepoAsync) {
        return new RemoteApiFilterReactiveInterceptor(
                new RemoteApiFilterExchangeService(new ObjectParser(), new EnumParser(), informationExchangeRepoAsync));
    }
}
