package com.melrevan.foton.common.sdk.aspect;

import com.melrevan.foton.common.sdk.utils.ThreadLocalUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 为了保证变量下次不使用旧值，在各个service逻辑处理之前 都会清除threadlocal中的数据。
 *
 */
@Aspect
@Component
public class ThreadLocalRemoveAspect {

    private static final Logger log = LoggerFactory.getLogger(ThreadLocalRemoveAspect.class);

    // 定义pointCut
    @Pointcut("execution(* com.melrevan.foton..*ServiceImpl.*(..))")
    public void servicePointcut() {
    }

    @Before(value = "servicePointcut()")
    public void beforeRemove(JoinPoint joinPoint) {

        // This runs before every method of any class under com.melrevan.foton whose name ends in
        // ServiceImpl. A call from one service into another also clears values the caller put
        // there.
        ThreadLocalUtil.getInstance().clear();
        log.info("========================================== threadLocal remove. ");
    }

}
