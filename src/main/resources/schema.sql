-- Key tables for AutoKeyEJB.getNextId: one row each, holding the last id given out.
CREATE TABLE trader_id_seq (trader_id INTEGER NOT NULL);
INSERT INTO trader_id_seq VALUES (0);
CREATE TABLE trade_id_seq (trade_id INTEGER NOT NULL);
INSERT INTO trade_id_seq VALUES (0);
CREATE TABLE buy_order_id_seq (buy_order_id INTEGER NOT NULL);
INSERT INTO buy_order_id_seq VALUES (0);
CREATE TABLE put_order_id_seq (put_order_id INTEGER NOT NULL);
INSERT INTO put_order_id_seq VALUES (0);
COMMIT;
