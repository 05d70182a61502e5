INSERT INTO staff (name, phone, dept_id, tenant_id) VALUES ('Alice', '13812345678', 10, 1);
INSERT INTO staff (name, phone, dept_id, tenant_id) VALUES ('Bob', '13987654321', 20, 1);
INSERT INTO staff (name, phone, dept_id, tenant_id) VALUES ('Carol', '13700001111', 10, 2);
