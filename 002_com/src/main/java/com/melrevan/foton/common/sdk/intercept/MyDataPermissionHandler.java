/*
 * Adds row-level permission filters to a parsed SELECT before it runs. processDataPermission finds
 * the real FROM item by unwrapping parentheses and recursing into subquery and union branches. It
 * then reads the current user's tenant and loads that tenant's rules for the table from a Redis
 * hash through getRowInfo. For each rule it ANDs one jsqlparser condition onto the WHERE clause,
 * with inExpression and addExpressions building the IN lists. With no tenant or no rules, the
 * WHERE becomes the never-true text "1 = 2", so no rows come back. Before each normal return once
 * a table is found, the table name is handed to ThreadLocalUtil's context.
 */
package com.melrevan.foton.common.sdk.intercept;

import com.baomidou.mybatisplus.extension.plugins.handler.DataPermissionHandler;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
import com.melrevan.foton.common.sdk.utils.StrUtil;
import com.melrevan.foton.common.sdk.utils.ThreadLocalUtil;
import com.inzyme.spatiotemporal.web.core.domain.entity.admin.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.HexValue;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.ParenthesisFromItem;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubSelect;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class MyDataPermissionHandler implements DataPermissionHandler {

    private static final Logger log = LoggerFactory.getLogger(MyDataPermissionHandler.class);
    /**
     * First segment of every Redis key that getRowInfo searches.
     */
    private static final String PERMISSION_PRE = "datapermission:";
    /**
     * Last key segment, which picks the row rules for a table.
     */
    private static final String ROW = "row";
    /**
     * The operator strings below are matched against each rule's "oper" value in the switch of
     * processDataPermission.
     */
    private static final String CONTAIN = "in";
    private static final String UNCONTAIN = "not in";
    private static final String GT = ">";
    private static final String LT = "<";
    private static final String GE = ">=";
    private static final String LE = "<=";
    private static final String NE = "is not null";
    private static final String IE = "is null";
    @Resource
    private RedisTemplate<String, Object> dpRedisTemplate;
    @Value("${foton.application.name}")
    private String appName;

    // 有用的构造函数
    public MyDataPermissionHandler(RedisTemplate<String, Object> dpRedisTemplate,String appName) {
        // Sets both fields directly, unlike the no-arg constructor, whose fields are filled by
        // @Resource and @Value injection.
        this.dpRedisTemplate = dpRedisTemplate;
        this.appName = appName;
    }

    /**
     * Rewrites plainSelect's WHERE in place for the current user; whereSegment is expected to hold
     * a dotted statement id.
     */
    public void processDataPermission(PlainSelect plainSelect, String whereSegment) {
        try {
            User currentUser = AuthorityUtils.getLoginUser();
            Expression where = plainSelect.getWhere();
            // A raw-text "1 = 1" gives the first AndExpression a left side, so a query without
            // WHERE becomes "1 = 1 AND col IN (...)".
            if (where == null) {
                where = new HexValue(" 1 = 1 ");
            }
            log.info("开始进行权限过滤,where: {},whereSegment: {}", where, whereSegment);
            // For "a.b.OrderMapper.selectList", statementId is "a.b.OrderMapper" and method is
            // "selectList". A segment without a dot makes substring throw, which ends in the
            // wrapped RuntimeException below.
            String statementId = whereSegment.substring(0, whereSegment.lastIndexOf("."));
            String method = whereSegment.substring(whereSegment.lastIndexOf(".") + 1);
            // 获取表名
            FromItem from = plainSelect.getFromItem();
            // Loops because parentheses can nest, as in "((t))".
            while (from instanceof ParenthesisFromItem) { // 括号里的 from 项
                from = ((ParenthesisFromItem) from).getFromItem();
            }
            // The outer query is not filtered in this case. From a SubSelect the method returns at
            // the Table check below, so only the inner selects get conditions.
            if (from instanceof SubSelect) { // from 子查询时过滤子查询，union 的每个查询都过滤
                List<SelectBody> subSelectBodies = new ArrayList<>(Collections.singletonList(((SubSelect) from).getSelectBody()));
                // The list grows while it is walked, and the index loop reaches the appended
                // items. "A UNION B" adds A and B after the union entry, and nested unions are
                // flattened the same way.
                for (int i = 0; i < subSelectBodies.size(); i++) {
                    if (subSelectBodies.get(i) instanceof SetOperationList) {
                        subSelectBodies.addAll(((SetOperationList) subSelectBodies.get(i)).getSelects());
                    } else if (subSelectBodies.get(i) instanceof PlainSelect) {
                        processDataPermission((PlainSelect) subSelectBodies.get(i), whereSegment);
                    }
                }
            }
            if (!(from instanceof Table)) { // 没有表（如 select 1）时无需过滤
                return;
            }
            Table fromItem = (Table) from;
            // 权限按表名配置，别名只属于这条sql
            String mainTableName = fromItem.getName();
            log.info("用到的表名:{}",mainTableName);
            Map<String,Object> map = new HashMap<>();
            map.put("tableName",mainTableName);
            // A missing user, a null tenant or a tenant id of 0 or below denies every row.
            Long tenantId = Objects.isNull(currentUser) ? null : currentUser.getTenantId();
            if(Objects.isNull(tenantId) || tenantId <= 0L){
                ThreadLocalUtil.getInstance().setContext(map);
                log.info(plainSelect.toString());
                Expression fakeCondition = new HexValue(" 1 = 2 ");
                plainSelect.setWhere(fakeCondition);
                return;
            }
            //得到行级权限信息
            Map<Object, Object> rwowMap = getRowInfo(mainTableName, tenantId);
            // No rule hash for this tenant and table also means no rows, not unfiltered rows.
            if(Objects.isNull(rwowMap) || rwowMap.isEmpty()){
                ThreadLocalUtil.getInstance().setContext(map);
                log.info(plainSelect.toString());
                Expression fakeCondition = new HexValue(" 1 = 2 ");
                plainSelect.setWhere(fakeCondition);
                return;
            }
            // Each hash field is a column name mapped to {"oper": ..., "val": [...]}. Conditions
            // nest left in hash iteration order: ((base AND c1) AND c2).
            for (Object key : rwowMap.keySet()) {
                Object object = rwowMap.get(key);
                if(Objects.isNull(object)){
                    continue;
                }
                Map<String, Object> val = (Map)object;
                // An entry missing "oper" or "val" is skipped, even for the null checks, which
                // never read the values.
                if(val.isEmpty() || Objects.isNull(val.get("oper")) || Objects.isNull(val.get("val"))){
                    continue;
                }
                // 字段名
                Column column = new Column(String.valueOf(key));
                // 比较符
                String oper = (String)val.get("oper");
                // 字段属性
                List<Object> valueList = (List<Object>)val.get("val");
                // 通过查询语句构造
                switch (oper) {
                    case CONTAIN : { // in
                        InExpression inExpression = inExpression(valueList, column, false);
                        where = new AndExpression(where, inExpression);
                        break;
                    }
                    case UNCONTAIN : { // not in
                        InExpression  notInExpression = inExpression(valueList, column, true);
                        where = new AndExpression(where, notInExpression);
                        break;
                    }
                    case GT : { // >
                        GreaterThan gt = new GreaterThan();
                        gt.setLeftExpression(column);
                        // Only the first value is used and it is always quoted, so {"oper": ">",
                        // "val": [100]} gives "col > '100'". An empty list makes get(0) throw.
                        gt.setRightExpression(new StringValue(String.valueOf(valueList.get(0))));
                        where = new AndExpression(where, gt);
                        break;
                    }
                    case LT : { // <
                        MinorThan lt = new MinorThan();
                        lt.setLeftExpression(column);
                        lt.setRightExpression(new StringValue(String.valueOf(valueList.get(0))));
                        where = new AndExpression(where, lt);
                        break;
                    }
                    case GE : { // >=
                        GreaterThanEquals ge = new GreaterThanEquals();
                        ge.setLeftExpression(column);
                        ge.setRightExpression(new StringValue(String.valueOf(valueList.get(0))));
                        where = new AndExpression(where, ge);
                        break;
                    }
                    case LE : { // <=
                        MinorThanEquals le = new MinorThanEquals();
                        le.setLeftExpression(column);
                        le.setRightExpression(new StringValue(String.valueOf(valueList.get(0))));
                        where = new AndExpression(where, le);
                        break;
                    }
                    case NE : { // is not null
                        IsNullExpression isNotNullExpression = new IsNullExpression();
                        isNotNullExpression.setLeftExpression(column);
                        // true表示isnotnull false表示isnull
                        isNotNullExpression.setNot(true);
                        where = new AndExpression(where, isNotNullExpression);
                        break;
                    }
                    case IE : { // is null
                        IsNullExpression isNullExpression = new IsNullExpression();
                        isNullExpression.setLeftExpression(column);
                        // true表示isnotnull false表示isnull
                        isNullExpression.setNot(false);
                        where = new AndExpression(where, isNullExpression);
                        break;
                    }
                }
                // The WHERE is set only once an entry passes the checks above. If every entry is
                // skipped, the original WHERE, or its absence, is kept and the "1 = 1" base is
                // never written. An unknown operator leaves the accumulated where unchanged.
                plainSelect.setWhere(where);
            }

            ThreadLocalUtil.getInstance().setContext(map);
            log.info(plainSelect.toString());
        }
        catch (Exception e) {
            // Any failure, including bad casts of rule values, stops the query instead of letting
            // it run without filters.
            throw new RuntimeException("数据权限过滤失败！", e);
        }
    }

    /**
     * For tenant 7, app "crm" and table "orders", the pattern is
     * "datapermission:7:*:crm:orders:row", where "*" matches any text. Only the first matching key
     * is read, and its whole hash is returned.
     */
    private Map<Object, Object> getRowInfo(String mainTableName, Long tenantId) {
        StringBuffer sb = new StringBuffer(PERMISSION_PRE);
        String preKey = sb.append(tenantId).toString()
                .concat(":*:")
                .concat(appName)
                .concat(":")
                .concat(mainTableName)
                .concat(":")
                .concat(ROW);
        Set<String> keys = dpRedisTemplate.keys(preKey);
        if(keys.isEmpty()){
            return null;
        }
        String rowKey = keys.stream().findFirst().get();
        return dpRedisTemplate.opsForHash().entries(rowKey);
    }

    /**
     * The not flag picks NOT IN. Values ["A", 3] give "col IN ('A', 3)".
     */
    private InExpression inExpression(List<Object> valueList, Column column, boolean not){
        InExpression inExpression = new InExpression();
        inExpression.setLeftExpression(column);
        ExpressionList expressionList = new ExpressionList();
        List<Expression> expressions = new ArrayList<>();
        for(Object value : valueList){
            addExpressions(expressions, value);
        }
        expressionList.setExpressions(expressions);
        inExpression.setRightItemsList(expressionList);
        inExpression.setNot(not);
        return inExpression;
    }

    /**
     * Strings become quoted literals, Integer and Long become integer literals, and Double becomes
     * a decimal literal. Any other type is dropped, so the IN list can end up shorter than the
     * rule's list, or empty.
     */
    private void addExpressions(List<Expression> expressions, Object value){
        String strVal = StrUtil.nvl(value);
        if (value instanceof String) {
            expressions.add(new StringValue(strVal));
        } else if (value instanceof Integer || value instanceof Long) {
            expressions.add(new LongValue(Long.valueOf(strVal)));
        } else if (value instanceof Double) {
            expressions.add(new DoubleValue(strVal));
        }
    }

    /**
     * With two constructors, this one is the one marked for Spring to use.
     */
    @Autowired
    public MyDataPermissionHandler() {
    }

    /**
     * Only logs. Filtering is done by processDataPermission, which this method does not call.
     */
    @Override
    public Expression getSqlSegment(Expression where, String mappedStatementId) {

        log.info("***** 开始进行权限过滤,原where: {},mappedStatementId: {}", where, mappedStatementId);

        return null;

    }

}
