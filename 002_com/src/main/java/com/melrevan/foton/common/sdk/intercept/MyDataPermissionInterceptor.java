/*
 * Hooks the data-permission handler into MyBatis-Plus queries. `beforeQuery` parses the SQL with
 * the mapped statement id attached. `processSelect` walks set-operation lists recursively down to
 * plain selects, and the handler rewrites each one in place. The changed statement is then written
 * back as text into the bound SQL. Only queries pass through here, because `beforeQuery` is the
 * sole hook implemented.
 */
package com.melrevan.foton.common.sdk.intercept;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;
import com.baomidou.mybatisplus.extension.parser.JsqlParserSupport;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;

import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SetOperationList;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 数据权限拦截器：把每个查询的 PlainSelect 和 mapped statement id 交给 MyDataPermissionHandler
 */
public class MyDataPermissionInterceptor extends JsqlParserSupport implements InnerInterceptor {

    private final MyDataPermissionHandler dataPermissionHandler;

    public MyDataPermissionInterceptor(MyDataPermissionHandler dataPermissionHandler) {
        this.dataPermissionHandler = dataPermissionHandler;
    }

    @Override
    public void beforeQuery(Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds,
                            ResultHandler resultHandler, BoundSql boundSql) {
        PluginUtils.MPBoundSql mpBs = PluginUtils.mpBoundSql(boundSql);
        // `parserSingle` parses the SQL, calls `processSelect` with the id as `obj` and returns
        // the changed statement as text. Setting it back makes the executor run the filtered SQL.
        mpBs.sql(parserSingle(mpBs.sql(), ms.getId()));
    }

    @Override
    protected void processSelect(Select select, int index, String sql, Object obj) {
        // `obj` is the mapped statement id that `beforeQuery` passed to `parserSingle`.
        processSelectBody(select.getSelectBody(), (String) obj);
    }

    private void processSelectBody(SelectBody selectBody, String mappedStatementId) {
        // The handler gets the whole `PlainSelect`; this method does not walk subqueries inside
        // its FROM clause.
        if (selectBody instanceof PlainSelect) {
            dataPermissionHandler.processDataPermission((PlainSelect) selectBody, mappedStatementId);
        } else if (selectBody instanceof SetOperationList) {
            // Each branch of a UNION or other set operation is filtered, and the recursion also
            // reaches a union nested inside another.
            for (SelectBody body : ((SetOperationList) selectBody).getSelects()) {
                processSelectBody(body, mappedStatementId);
            }
        }
    }
}
