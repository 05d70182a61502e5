/*
 * Masks column values in successful ReturnVO responses before they are written. beforeBodyWrite
 * turns the data into a fastjson tree and passes it to desensitize, which reads the user's tenant
 * and the table name from ThreadLocalUtil. It then loads that table's column rules from a Redis
 * hash ending in "col". updateNodeJson walks the tree in place and uses isCurrentLevel to find the
 * objects that hold table fields. On those objects, configured fields are masked through
 * getReplaceVal, other plain fields are set to null, and nested structures are still walked.
 */
package com.melrevan.foton.common.sdk.intercept;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrevan.foton.common.sdk.utils.AuthorityUtils;
import com.melrevan.foton.common.sdk.utils.StrUtil;
import com.melrevan.foton.common.sdk.utils.ThreadLocalUtil;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.entity.admin.User;
import com.inzyme.spatiotemporal.web.core.domain.vo.ReturnVO;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 返回数据脱敏拦截器
 */
@ControllerAdvice
public class ResponseBodyInterceptor implements ResponseBodyAdvice<Object> {
	
	private static final Logger log = LoggerFactory.getLogger(ResponseBodyInterceptor.class);
    
    private static final String PERMISSION_PRE = "datapermission:";
    private static final String COL = "col";
    /**
     * Values of a rule's "deseType": 0 masks a range of the string, 1 masks all of it.
     */
    private static final Integer PART_REPLACE = 0;
    private static final Integer ALL_REPLACE = 1;
    
    @Resource
    private RedisTemplate<String, Object> dpRedisTemplate;
    
    @Value("${foton.application.name}")
    private String appName;

    /**
     * Returning true sends every controller response through beforeBodyWrite. Bodies that are not
     * ReturnVO come back unchanged.
     */
    @Override
    public boolean supports(final MethodParameter returnType, final Class<? extends HttpMessageConverter<?>> converterType) {
        return true;
    }

    @Override
    public Object beforeBodyWrite(final Object body, final MethodParameter returnType, final MediaType selectedContentType,
                                   final Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                   final ServerHttpRequest request, final ServerHttpResponse response) {
        try{
        	if(body instanceof ReturnVO){
        		ReturnVO<?> result = (ReturnVO<?>)body;
            	// Only success responses are masked. Even with no tenant or no rules, their data
            	// is replaced by its fastjson tree form.
            	if(ReturnEnum.SUCCESS.getCode().equals(result.getCode())) {
            		Object data = result.getData();
            		log.info("===== process table:{}", ThreadLocalUtil.getTblName());
                	if(result.getData() instanceof Collection){
                		((ReturnVO) result).setData(desensitize(((JSONArray)JSON.toJSON(data))));
                	}else{
                		((ReturnVO) result).setData(desensitize(JSON.toJSON(data)));
                	}
                }
        	}
        }catch(Exception e){
        	// 脱敏失败时不返回未脱敏的数据
        	throw new RuntimeException("ResponseBody处理发生异常。", e);
        }
        // The same body object is returned with its data replaced.
        return body;
    }
    
    private Object desensitize(Object object) throws InvocationTargetException, IllegalAccessException{
    	if(Objects.isNull(object)){
    		return object;
    	}
    	User currentUser = AuthorityUtils.getLoginUser();
        Long tenantId = Objects.isNull(currentUser) ? null : currentUser.getTenantId();
        if(Objects.isNull(tenantId) || tenantId <= 0L){
            return object;
        }
        // 获取当前线程主表名
        String mainTableName = ThreadLocalUtil.getTblName();
        // A null table name makes String.concat throw inside getColInfo, which beforeBodyWrite
        // wraps.
        Map<Object, Object> colMap = getColInfo(mainTableName, tenantId);
        if(Objects.isNull(colMap)){
            return object;
        }
        return updateNodeJson(object, colMap);
    }
    
    private Map<Object, Object> getColInfo(String mainTableName, Long tenantId) {
        StringBuffer sb = new StringBuffer(PERMISSION_PRE);
        String preKey = sb.append(tenantId).toString()
                .concat(":*:")
                .concat(appName)
                .concat(":")
                .concat(mainTableName)
                .concat(":")
                .concat(COL);
        // Same pattern as the row rules: tenant 7, app "crm" and table "orders" give
        // "datapermission:7:*:crm:orders:col". Only the first matching key is read.
        Set<String> keys = dpRedisTemplate.keys(preKey);
        if(Objects.isNull(keys) || keys.isEmpty()){
            return null;
        }
        String rowKey = keys.stream().findFirst().get();
        return dpRedisTemplate.opsForHash().entries(rowKey);
    }
    
    /**
     * Changes the tree in place and returns the same object. Example: rules {name, phone} and
     * {"name":"Ann","phone":"1","age":5} match 100%, so name and phone are masked and age becomes
     * null.
     */
    public static Object updateNodeJson(Object objJson, Map<Object, Object> colMap) {
    	//数组
    	if(objJson instanceof JSONArray) {
    		JSONArray objArray = (JSONArray)objJson;
    		//遍历数组拿到一个完整的节点
    		for(int i=0;i<objArray.size();i++){
    			updateNodeJson(objArray.get(i), colMap);
    		}
    	}
    	//对象
    	else if(objJson instanceof JSONObject){
    		boolean flag = false;
    		Set<Object> keySet = colMap.keySet(); // 脱敏字段的表字段名
    		//拿到json的节点并遍历
    		JSONObject jsonObject = (JSONObject)objJson;
    		Set<String> currentKeySet = jsonObject.keySet(); // 单个json的字段名字
    		// 判断当前json有没有字段名和数据字段表有一样的
    		if(isCurrentLevel(currentKeySet, keySet)){
    			flag = true; // 当前json是要递归脱敏的json
    		}
    		Iterator it = jsonObject.keySet().iterator();
    		//递归处理数组对象
    		while(it.hasNext()) {
    			String key = it.next().toString();
    			//获取key
    			Object object = jsonObject.get(key);
    			if(flag){ // 当前json一定有要脱敏的字段
    				if(keySet.contains(key)){ // 当前字段是脱敏字段 
    					// If a configured field holds an array or object, setJsonValue leaves it
    					// as it is and it is not walked.
    					setJsonValue(object,key,object,colMap,jsonObject);
    				}else if(object instanceof JSONArray ){ // 当前字段不是脱敏字段，但是是个数组，要点击数组内的字段
    					updateNodeJson(object,colMap);
    				}else if(object instanceof JSONObject ){
    					updateNodeJson(object,colMap);	
    				}else{
    					setJsonValue(object,key,object,null,jsonObject);	
    				}
    			}else{
    				if(object instanceof JSONArray ){
    					JSONArray objArray = (JSONArray)object;
    					if(objArray.isEmpty()){ // 空数字先不管
    						continue;
    					}
    					// Only the first element decides, so a mixed array whose first item is a
    					// scalar is skipped whole.
    					Object chird = objArray.get(0);
    					if(chird instanceof JSONArray || chird instanceof JSONObject){ // 当前节点为jsonarray并且里面还是个json 
    						updateNodeJson(objArray,colMap);
    					}else{ // 普通值的数组（如id列表）不是脱敏的数据，保持原样
    						continue;
    					}
    				}else if(object instanceof JSONObject) { 
    					updateNodeJson(object,colMap);
    				}
    			}
    		}
    	}
		return objJson;
    }
    
    public static void setJsonValue(Object obj,String key, Object val, Map<Object, Object> colMap, JSONObject currentJsonObject){
    	if(obj instanceof JSONArray || obj instanceof JSONObject){
    		return;
    	}
		// A null colMap is how unconfigured plain fields on a matched object are cleared to null.
		currentJsonObject.put(key, Objects.isNull(colMap)? null: getReplaceVal(val, colMap, key));
    }
    
    /**
     * 根据字段值，字段名，字段规则配置表，获取脱敏后的值
     * @param feildVal
     * @param colMap
     * @param key
     * @return
     */
    private static Object getReplaceVal(Object feildVal, Map<Object, Object> colMap, String key) {
    	Map colConfig = (Map) colMap.get(key);
    	// Only String values that have a rule are masked. Numbers, booleans and nulls pass
    	// through.
    	if(Objects.isNull(colConfig) || Objects.isNull(feildVal) || !(feildVal instanceof String)){
    		return feildVal;
    	}
    	Integer deseType = (Integer) colConfig.get("deseType");
    	if(Objects.isNull(deseType)){
    		return feildVal;
    	}else{
    		Integer startInclude = (Integer) colConfig.get("startInclude");
    		Integer endExclude = (Integer) colConfig.get("endExclude");
    		String replacedChar = (String) colConfig.get("replacedChar");
    		String strValue = StrUtil.nvl(feildVal);
    		// Any deseType other than 0 or 1 leaves the value as it is. A config value of the
    		// wrong type fails the cast and surfaces in beforeBodyWrite.
    		if(Objects.equals(PART_REPLACE, deseType)) {
    			feildVal = StrUtil.replace(strValue, startInclude, endExclude, replacedChar);
    		}else if(Objects.equals(ALL_REPLACE, deseType)) {
    			feildVal = StrUtil.replace(strValue, 0, strValue.length(), replacedChar);
    		}
    	}
    	return feildVal;
	}
    
    private static boolean isCurrentLevel(Set<String> currentKeySet, Set<Object> keySet) {
		Set intersection = new HashSet<>(keySet);
        intersection.retainAll(currentKeySet);
        // The ratio is matched rule columns over all rule columns, not over the object's keys.
        // With 10 rules, 3 matches give 30% and pass, while 2 give 20% and fail.
        double intersectionToal = intersection.size();
        double total = keySet.size();
        double percent = intersectionToal/total*100;
        if(percent < 30){
            return false;
        }
        return true;
	}
}
