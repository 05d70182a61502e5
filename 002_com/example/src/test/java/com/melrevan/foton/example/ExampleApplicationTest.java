/*
 * Runs the example app end to end through the SDK: the token filter's codes, the user service,
 * tenant and row rules reaching the SQL, column masking, the data-permission Redis pool's
 * shutdown, audit fill with the optimistic lock, the thread-local clearing aspect and the SLF4J
 * binding. Login state and rules are written straight into Redis, and tests that skip HTTP set the
 * request attributes and thread context themselves. Because every test shares one context and,
 * over HTTP, one Tomcat thread, `cleanRedis` must undo that state after each test.
 */
package com.melrevan.foton.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.inzyme.spatiotemporal.web.core.config.security.SecurityProperties;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.entity.admin.User;
import com.inzyme.spatiotemporal.web.core.domain.vo.ReturnVO;
import com.melrevan.foton.common.sdk.config.DataPermissionRedisConfig;
import com.melrevan.foton.common.sdk.filter.JwtAuthenticationTokenFilter;
import com.melrevan.foton.common.sdk.intercept.MyDataPermissionHandler;
import com.melrevan.foton.common.sdk.intercept.ResponseBodyInterceptor;
import com.melrevan.foton.common.sdk.log.FotonLoggerFactory;
import com.melrevan.foton.common.sdk.service.IApplicationInfoService;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
import com.melrevan.foton.common.sdk.utils.ThreadLocalUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The example app on a random port against local Redis, database 12 (its keys are removed after
 * each test), with the SDK's jobs run the way a client reaches them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.redis.database=12", "spring.redis.data-permission.database=12",
                // one Tomcat thread serves every call, so data a call leaves on it would show
                "server.tomcat.threads.max=1"})
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    // The key prefix for the staff table's rules. Tests append "row" for row filters or "col" for
    // column rules, and each hash field is a column name whose value is a JSON rule. The part
    // "foton-example" is the app name that basicinfo answers.
    private static final String RULE = "datapermission:1:role1:foton-example:staff:";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @Value("${spatiotemporal.jwt.secret}")
    private String secret;

    // The test thread itself gets request attributes and thread context from `actAsTenant1` and
    // `setContext`, so these are reset here too, not only the Redis keys.
    @AfterEach
    void cleanRedis() {
        // `keys` takes a pattern, and the deletion touches only database 12, which the properties
        // above select.
        redis.delete(redis.keys("spatiotemporal:*"));
        redis.delete(redis.keys("datapermission:*"));
        RequestContextHolder.resetRequestAttributes();
        ThreadLocalUtil.getInstance().clear();
    }

    private String login(String username, long tenantId) {
        User user = new User();
        user.setUsername(username);
        user.setTenantId(tenantId);
        // The token's subject is the user name, and it is signed with the app's own secret so the
        // filter accepts it. No expiry is set.
        String token = JWT.create().withSubject(username).sign(Algorithm.HMAC256(secret));
        // Registers token and user the way a login would. `tokenFilterChecksXToken` later
        // overwrites the token stored under `spatiotemporal:username:u1` to show that the filter
        // compares against it.
        AuthorityUtils.putCurrentUser(token, user);
        return token;
    }

    /** Makes u1 of tenant 1 the login user of this thread, as a request would. */
    private static void actAsTenant1() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The user is placed as the `portalUser` request attribute. The handler and interceptor
        // tests rely on this to see tenant 1 without any HTTP call.
        request.setAttribute("portalUser", JSON.parseObject("{\"username\":\"u1\",\"tenantId\":1}", User.class));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    private JSONObject call(HttpMethod method, String path, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("X-Token", token);
        }
        // The body is parsed whatever the HTTP status, because the filter reports its refusals in
        // the body's `code` field.
        return JSON.parseObject(rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody());
    }

    @Test
    void basicInfoAnswersWithoutTokenOnPermittedPath() {
        // A permitted path answers with code 0 even without an `X-Token` header.
        JSONObject answer = call(HttpMethod.GET, "/api/v1/app/basicinfo", null, null);
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("foton-example", answer.getJSONObject("data").getString("appName"));
    }

    @Test
    void tokenFilterChecksXToken(@Autowired SecurityProperties securityProperties) {
        // The codes expected are 1001 for a missing token, 1002 for a bad signature and 1003 once
        // a newer token has replaced this one.
        assertEquals(1001, call(HttpMethod.GET, "/api/v1/staff", null, null).getIntValue("code"));
        String wrong = JWT.create().withSubject("u1").sign(Algorithm.HMAC256("another-key"));
        assertEquals(1002, call(HttpMethod.GET, "/api/v1/staff", wrong, null).getIntValue("code"));
        String first = login("u1", 1L);
        assertEquals(0, call(HttpMethod.GET, "/api/v1/staff", first, null).getIntValue("code"));
        // a later login with another token replaces the first one
        redis.opsForValue().set("spatiotemporal:username:u1", "token-of-another-device");
        assertEquals(1003, call(HttpMethod.GET, "/api/v1/staff", first, null).getIntValue("code"));
        // The security properties bean is shared by the whole context, so the finally block must
        // restore "enable" or later tests would run without token checks.
        securityProperties.setMode("disable");
        try {
            JSONObject anonymous = call(HttpMethod.GET, "/api/v1/staff", null, null);
            assertEquals(0, anonymous.getIntValue("code"));
            // no login user: no tenant, so the row rules let no row through
            assertTrue(anonymous.getJSONArray("data").isEmpty());
        } finally {
            securityProperties.setMode("enable");
        }
    }

    @Test
    void tokenFilterLeavesNoUserOnThePooledThread(@Autowired JwtAuthenticationTokenFilter filter) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/v1/staff");
        request.addHeader("X-Token", login("u1", 1L));
        Authentication[] seen = new Authentication[1];
        // The filter chain's lambda records the authentication that was set while the request was
        // inside the chain.
        filter.doFilter(request, new MockHttpServletResponse(),
                (req, res) -> seen[0] = SecurityContextHolder.getContext().getAuthentication());
        assertEquals("u1", ((User) seen[0].getPrincipal()).getUsername());
        // the thread's next request, a permitted one without a token, must not run as u1
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    @Test
    void userServiceLoadsTheStoredUser(@Autowired UserDetailsService userDetailsService) {
        login("u2", 3L);
        User user = (User) userDetailsService.loadUserByUsername("u2");
        assertEquals("u2", user.getUsername());
        assertEquals(3L, user.getTenantId());
    }

    @Test
    void tenantAndRowRuleReachTheSql(CapturedOutput output) {
        String token = login("u1", 1L);
        // without a row rule for the table no row is answered
        assertTrue(call(HttpMethod.GET, "/api/v1/staff", token, null).getJSONArray("data").isEmpty());
        // A rule of `oper` "in" with `val` [10] becomes `dept_id IN (10)` in the query, as the
        // output check below shows.
        redis.opsForHash().put(RULE + "row", "dept_id", "{\"oper\":\"in\",\"val\":[10]}");
        JSONArray rows = call(HttpMethod.GET, "/api/v1/staff", token, null).getJSONArray("data");
        assertFalse(rows.isEmpty());
        for (Object row : rows) {
            assertEquals(1, ((JSONObject) row).getIntValue("tenantId"));
            assertEquals(10, ((JSONObject) row).getIntValue("deptId"));
        }
        // Both the pagination's count query and the page query must carry the tenant line and the
        // row rule. The page query ends in `LIMIT ?` because the paging values are bound as
        // parameters.
        assertTrue(output.getOut().contains("==>  Preparing: SELECT COUNT(*) AS total FROM staff WHERE tenant_id = 1 AND dept_id IN (10)"));
        assertTrue(output.getOut().contains("FROM staff WHERE tenant_id = 1 AND dept_id IN (10) LIMIT ?"));
    }

    @Test
    void rowRulesOfTheHandlerBeanGoByTableName(@Autowired MyDataPermissionHandler handler) throws Exception {
        actAsTenant1();
        // rules without a value are passed over, whatever comes after them still applies (the
        // rules come in no fixed order, hence the rounds)
        redis.opsForHash().put(RULE + "row", "name", "{\"oper\":\"in\"}");
        redis.opsForHash().put(RULE + "row", "phone", "");
        redis.opsForHash().put(RULE + "row", "dept_id", "{\"oper\":\"in\",\"val\":[10]}");
        for (int round = 0; round < 4; round++) {
            // The four shapes cover an aliased table, a subquery, a parenthesized table and unions
            // nested inside a union.
            for (String sql : new String[] {"SELECT * FROM staff s", "SELECT * FROM (SELECT * FROM staff) t", "SELECT * FROM (staff)",
                    "SELECT * FROM ((SELECT * FROM staff) UNION (SELECT * FROM staff UNION SELECT * FROM staff)) t"}) {
                PlainSelect select = (PlainSelect) ((Select) CCJSqlParserUtil.parse(sql)).getSelectBody();
                handler.processDataPermission(select, "com.melrevan.foton.example.StaffMapper.selectList");
                // each select of the table gets the filter
                String filtered = select + " end";
                // Splitting on "staff" and on the filter gives equal piece counts only when each
                // occurrence of the table has one filter. For example, one table and one filter
                // give 2 and 2. The appended " end" keeps a match at the very end from being lost,
                // since split drops trailing empty pieces.
                assertEquals(filtered.split("staff").length, filtered.split("dept_id IN \\(10\\)").length, filtered);
            }
        }
        // With a null table the handler is expected to return no segment at all.
        assertNull(handler.getSqlSegment(null, "com.melrevan.foton.example.StaffMapper.selectList"));
        // a rule the filter can't be built from fails the query instead of dropping the filter
        redis.opsForHash().put(RULE + "row", "dept_id", "{\"oper\":\">\",\"val\":10}");
        PlainSelect select = (PlainSelect) ((Select) CCJSqlParserUtil.parse("SELECT * FROM staff")).getSelectBody();
        assertThrows(RuntimeException.class, () -> handler.processDataPermission(select, "com.melrevan.foton.example.StaffMapper.selectList"));
    }

    @Test
    void columnRulesMaskAndBlank() {
        String token = login("u1", 1L);
        redis.opsForHash().put(RULE + "row", "dept_id", "{\"oper\":\"in\",\"val\":[10]}");
        // `deseType` 0 with range 3 to 7 turns "13812345678" into "138*5678": characters 3 to 6
        // give way to a single "*".
        redis.opsForHash().put(RULE + "col", "phone", "{\"deseType\":0,\"startInclude\":3,\"endExclude\":7,\"replacedChar\":\"*\"}");
        // An empty rule leaves the name as it is. `deptId` has no column rule and is expected to
        // be missing from the answer.
        redis.opsForHash().put(RULE + "col", "name", "{}");
        JSONObject alice = call(HttpMethod.GET, "/api/v1/staff", token, null).getJSONArray("data").getJSONObject(0);
        assertEquals("138*5678", alice.getString("phone"));
        assertEquals("Alice", alice.getString("name"));
        assertNull(alice.get("deptId"));
        // the list's table name must not mask the next answer on the same thread
        Map<String, Object> staff = new HashMap<>();
        staff.put("name", "Eve");
        staff.put("phone", "13100002222");
        // The phone must come back unmasked, which shows the list call's table name was cleared
        // before this request on the same thread.
        assertEquals("13100002222", call(HttpMethod.POST, "/api/v1/staff", token, staff).getJSONObject("data").getString("phone"));
    }

    @Test
    void maskingCoversArrayDataKeepsPlainListsAndFailsClosed(@Autowired ResponseBodyInterceptor interceptor) {
        actAsTenant1();
        // Sets the table name that a staff query would leave in the thread context, so the
        // interceptor knows which rules to apply.
        ThreadLocalUtil.getInstance().setContext(new HashMap<>(Collections.singletonMap("tableName", "staff")));
        redis.opsForHash().put(RULE + "col", "phone", "{\"deseType\":0,\"startInclude\":3,\"endExclude\":7,\"replacedChar\":\"*\"}");
        redis.opsForHash().put(RULE + "col", "name", "{}");
        String alice = "{\"name\":\"Alice\",\"phone\":\"13812345678\"}";
        ReturnVO<Object> array = new ReturnVO<>(ReturnEnum.SUCCESS, new Object[] {JSON.parseObject(alice)});
        // All other arguments are null; the test expects masking to work from the body and the
        // thread context alone.
        interceptor.beforeBodyWrite(array, null, null, null, null, null);
        // The `Object[]` data is expected back as a `JSONArray` with the masked row.
        assertEquals("138*5678", ((JSONArray) array.getData()).getJSONObject(0).getString("phone"));
        // a list of plain values beside the rows stays as it is
        ReturnVO<Object> page = new ReturnVO<>(ReturnEnum.SUCCESS, JSON.parseObject("{\"ids\":[1,2],\"records\":[" + alice + "]}"));
        interceptor.beforeBodyWrite(page, null, null, null, null, null);
        assertEquals("[1,2]", ((JSONObject) page.getData()).getString("ids"));
        assertEquals("138*5678", ((JSONObject) page.getData()).getJSONArray("records").getJSONObject(0).getString("phone"));
        // a rule that can't be applied withholds the body instead of sending it unmasked
        redis.opsForHash().put(RULE + "col", "phone", "{\"deseType\":0}");
        assertThrows(RuntimeException.class, () -> interceptor.beforeBodyWrite(
                new ReturnVO<>(ReturnEnum.SUCCESS, JSON.parseObject(alice)), null, null, null, null, null));
    }

    @Test
    void dataPermissionPoolClosesWithTheApp(@Autowired ConfigurableEnvironment environment) {
        // A separate context holding only `DataPermissionRedisConfig`, on the same environment, so
        // closing it shuts only that pool.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.setEnvironment(environment);
        context.register(DataPermissionRedisConfig.class);
        context.refresh();
        RedisConnectionFactory factory = context.getBean("dpRedisTemplate", RedisTemplate.class).getConnectionFactory();
        // Opening and closing one connection starts the pool before the context is closed.
        factory.getConnection().close();
        context.close();
        // Once the context is closed, the factory is expected to refuse new connections with
        // `IllegalStateException`.
        assertThrows(IllegalStateException.class, factory::getConnection);
    }

    @Test
    void insertFillsAuditAndTenantAndUpdateKeepsVersion() {
        String token = login("u1", 1L);
        Map<String, Object> staff = new HashMap<>();
        staff.put("name", "Dan");
        staff.put("deptId", 20);
        // The insert's answer echoes the saved staff, including the generated id.
        long id = call(HttpMethod.POST, "/api/v1/staff", token, staff).getJSONObject("data").getLongValue("id");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM staff WHERE id = ?", id);
        assertEquals(1L, row.get("tenant_id"));
        assertEquals("u1", row.get("create_user"));
        assertTrue(row.get("create_time") != null && row.get("update_time") != null);

        staff.put("id", id);
        // Version 1 is what the row holds after insert. The first update matches it and raises it
        // to 2; repeating the same request sends the stale 1 and matches no row.
        staff.put("version", 1);
        assertEquals(1, call(HttpMethod.PUT, "/api/v1/staff", token, staff).getJSONObject("data").getIntValue("updated"));
        assertEquals(0, call(HttpMethod.PUT, "/api/v1/staff", token, staff).getJSONObject("data").getIntValue("updated"));
        assertEquals(2, jdbc.queryForObject("SELECT version FROM staff WHERE id = ?", Integer.class, id));
    }

    @Test
    void aspectClearsThreadLocalBeforeServiceImpl(@Autowired IApplicationInfoService appInfoService) {
        Map<String, Object> context = new HashMap<>();
        context.put("tableName", "staff");
        // A leftover context, as a previous request would leave it; calling a `*ServiceImpl`
        // method must clear it.
        ThreadLocalUtil.getInstance().setContext(context);
        appInfoService.getAppBasicInfo();
        assertNull(ThreadLocalUtil.getContext());
    }

    @Test
    void slf4jPrintsThroughFotonBinding(CapturedOutput output) {
        // `LoggerFactory` must be bound to the SDK's single factory instance.
        assertSame(FotonLoggerFactory.INSTANCE, LoggerFactory.getILoggerFactory());
        LoggerFactory.getLogger("foton.test").info("hello {}", "foton");
        LoggerFactory.getLogger("foton.test").debug("not shown");
        // The expected line shows the prefix with the app name, two non-space date and time
        // fields, the level, a bracketed thread name ending in a dash and a number, the logger
        // name, and the formatted message.
        assertTrue(output.getOut().matches("(?s).*\\[foton-foton-example]--- > \\S+ \\S+ \\|-INFO \\[[^]]+-\\d+] foton.test -\\| hello foton.*"));
        // Debug output is dropped by `FotonLogger`, so the text must not appear.
        assertFalse(output.getOut().contains("not shown"));
    }
}
