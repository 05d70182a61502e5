/*
 * Maps the `staff` table for MyBatis-Plus as plain fields with getters and setters; the
 * annotations decide how each column gets its value. The id comes from the database, `version`
 * drives the optimistic lock on updates, and the four audit fields are marked for filling on
 * insert, or on insert and update, by the registered fill handler rather than by callers.
 */
package com.melrevan.foton.example;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.Version;

import java.util.Date;

/**
 * A row of the staff table; tenant_id is filled by the SDK's tenant line, the audit fields by
 * its AutoFillEntityHandler.
 */
public class Staff {
    /**
     * The database generates the key; after an insert MyBatis-Plus sets it on this field.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String name;
    private String phone;
    /**
     * Maps to the `dept_id` column that the row rules in the tests filter on.
     */
    private Long deptId;
    private Long tenantId;
    /**
     * On update, the stored version must equal this value and is then raised by one. A second
     * update sending the same old value matches no row, as the test's change from version 1 to 2
     * shows.
     */
    @Version
    private Integer version;
    /**
     * Filled only on insert, so later updates leave the creator and creation time as they are.
     */
    @TableField(fill = FieldFill.INSERT)
    private String createUser;
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
    /**
     * Filled on both insert and update, so each write refreshes the last editor and time.
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String updateUser;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date updateTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public Long getDeptId() { return deptId; }
    public void setDeptId(Long deptId) { this.deptId = deptId; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Integer getVersion() { return version; }
    public void setVersion(Integer version) { this.version = version; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getUpdateUser() { return updateUser; }
    public void setUpdateUser(String updateUser) { this.updateUser = updateUser; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
