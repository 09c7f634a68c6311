-- 海关基础资料（代码表）：启动时执行，已有的行不动
INSERT INTO trade (code, name, tradefname, optlock) VALUES
('0214', '来料加工', '来料加工装配贸易', 0),
('0615', '进料加工', '进料加工贸易', 0)
ON CONFLICT DO NOTHING;

INSERT INTO customstrade (code, name, optlock) VALUES
('0245', '来料料件内销', 0),
('0644', '进料料件内销', 0)
ON CONFLICT DO NOTHING;

INSERT INTO businesstype (code, name, optlock) VALUES
('1', '三资企业', 0),
('2', '三来一补企业', 0),
('3', '内资企业', 0)
ON CONFLICT DO NOTHING;

INSERT INTO cotype (code, name, optlock) VALUES
('1', '国有企业', 0),
('2', '中外合作企业', 0),
('3', '中外合资企业', 0),
('4', '外商独资企业', 0),
('6', '私营企业', 0)
ON CONFLICT DO NOTHING;

INSERT INTO unit (code, name, optlock) VALUES
('001', '台', 0),
('007', '个', 0),
('011', '件', 0),
('015', '条', 0),
('030', '米', 0),
('035', '千克', 0),
('036', '克', 0)
ON CONFLICT DO NOTHING;

INSERT INTO curr (code, name, currsymb, optlock) VALUES
('110', '港币', 'HKD', 0),
('116', '日本元', 'JPY', 0),
('142', '人民币', 'RMB', 0),
('300', '欧元', 'EUR', 0),
('502', '美元', 'USD', 0)
ON CONFLICT DO NOTHING;

-- 各币制对美元（502）和人民币（142）的汇率
INSERT INTO currrate (id, localcurr, remotecurr, rate, createcurrdate, optlock) VALUES
('seed-rate-110-502', '110', '502', 0.128, '2024-01-01', 0),
('seed-rate-116-502', '116', '502', 0.0068, '2024-01-01', 0),
('seed-rate-142-502', '142', '502', 0.1389, '2024-01-01', 0),
('seed-rate-300-502', '300', '502', 1.09, '2024-01-01', 0),
('seed-rate-502-502', '502', '502', 1, '2024-01-01', 0),
('seed-rate-110-142', '110', '142', 0.9214, '2024-01-01', 0),
('seed-rate-116-142', '116', '142', 0.0489, '2024-01-01', 0),
('seed-rate-142-142', '142', '142', 1, '2024-01-01', 0),
('seed-rate-300-142', '300', '142', 7.8592, '2024-01-01', 0),
('seed-rate-502-142', '502', '142', 7.1987, '2024-01-01', 0)
ON CONFLICT DO NOTHING;

INSERT INTO country (code, name, countryenname, optlock) VALUES
('110', '中国香港', 'Hong Kong', 0),
('116', '日本', 'Japan', 0),
('133', '韩国', 'Korea, Rep.', 0),
('142', '中国', 'China', 0),
('303', '英国', 'United Kingdom', 0),
('304', '德国', 'Germany', 0),
('502', '美国', 'United States', 0)
ON CONFLICT DO NOTHING;

INSERT INTO customs (code, name, optlock) VALUES
('5300', '深圳海关', 0),
('5301', '皇岗海关', 0),
('5304', '蛇口海关', 0),
('5200', '东莞海关', 0),
('5201', '太平海关', 0),
('5202', '长安海关', 0)
ON CONFLICT DO NOTHING;

INSERT INTO district (code, name, optlock) VALUES
('440303', '罗湖区', 0),
('440304', '福田区', 0),
('440305', '南山区', 0),
('440306', '宝安区', 0)
ON CONFLICT DO NOTHING;

INSERT INTO industry (code, name, optlock) VALUES
('17', '纺织业', 0),
('18', '纺织服装、服饰业', 0),
('29', '橡胶和塑料制品业', 0),
('39', '计算机、通信和其他电子设备制造业', 0)
ON CONFLICT DO NOTHING;

INSERT INTO complex (code, name, firstunit, secondunit, optlock) VALUES
('3901100000', '比重小于0.94的聚乙烯', '035', NULL, 0),
('5201000000', '未梳的棉花', '035', NULL, 0),
('5205110000', '非零售粗梳纯棉单纱', '035', NULL, 0),
('6109100000', '棉制针织或钩编的T恤衫、汗衫', '011', '035', 0),
('7403110000', '精炼铜阴极及阴极型材', '035', NULL, 0),
('8471300000', '便携式自动数据处理设备', '001', '035', 0),
('8542310000', '处理器及控制器集成电路', '007', '036', 0)
ON CONFLICT DO NOTHING;

INSERT INTO restrictions (code, name, ioflag, restrictionsdescription, restriction, optlock) VALUES
('01', '进口许可证', 'I', '实行进口许可证管理的商品', '限制', 0),
('02', '自动进口许可证', 'I', '实行自动进口许可管理的商品', '自动许可', 0),
('03', '加工贸易禁止进口', 'I', '加工贸易禁止类进口商品', '禁止', 0),
('04', '出口许可证', 'O', '实行出口许可证管理的商品', '限制', 0),
('05', '加工贸易禁止出口', 'O', '加工贸易禁止类出口商品', '禁止', 0)
ON CONFLICT DO NOTHING;

INSERT INTO restricted (id, code, name, inoutflag, restrictions, addcontent, published, implementationtime, optlock) VALUES
('seed-restricted-1', '5201000000', '未梳的棉花', 'I', '01', '关税配额外', '2023-12-29', '2024-01-01', 0),
('seed-restricted-2', '7403110000', '精炼铜阴极及阴极型材', 'I', '02', NULL, '2023-12-29', '2024-01-01', 0),
('seed-restricted-3', '3901100000', '比重小于0.94的聚乙烯', 'I', '02', NULL, '2023-12-29', '2024-01-01', 0),
('seed-restricted-4', '3915100000', '乙烯聚合物的废碎料及下脚料', 'I', '03', NULL, '2023-12-29', '2024-01-01', 0),
('seed-restricted-5', '2505100000', '硅砂及石英砂', 'O', '04', NULL, '2023-12-29', '2024-01-01', 0),
('seed-restricted-6', '4403110000', '用油漆等处理的针叶木原木', 'O', '05', NULL, '2023-12-29', '2024-01-01', 0)
ON CONFLICT DO NOTHING;
