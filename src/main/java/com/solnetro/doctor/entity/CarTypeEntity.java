/*
 * Models a response made of an error code, a message, a success flag and a data payload. The
 * payload holds min and max sale prices as strings, a list of years and two category lists. Each
 * category carries a name, a year and a list of car type records with ids, counts, status codes,
 * price fields and string flags. Every nested class here is a non-static inner class, so each
 * instance is tied to an enclosing instance and cannot be created without one.
 */
package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Top-level holder: errorCode, success and data read 0, false and null until their setters run, so
 * a caller walking into data must check it for null first.
 */
public class CarTypeEntity {

    /**
     * getData returns this same object, not a copy, so changes made through the returned Data are
     * visible from this entity.
     */
    private Data data;
    private int errorCode;
    private String message;
    private boolean success;
    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    public boolean getSuccess() {
        return success;
    }

    /**
     * Inner class of CarTypeEntity, so creating one outside this class needs an outer instance, as
     * in entity.new Data().
     */
    public class Data {

        /**
         * Both price bounds are strings, so this class does no numeric parsing and no check that
         * min is below max.
         */
        private String maxSalePrice;
        private String minSalePrice;
        /**
         * The two category lists use different element types, so a NoSaleCategory cannot be put
         * into saleCategory, nor the reverse.
         */
        private List<NoSaleCategory> noSaleCategory;
        private List<SaleCategory> saleCategory;
        /**
         * Years are strings, like the year on each category and car type, so any match between
         * them is textual: "2020" and "2020 " differ.
         */
        private List<String> years;
        public void setMaxSalePrice(String maxSalePrice) {
            this.maxSalePrice = maxSalePrice;
        }
        public String getMaxSalePrice() {
            return maxSalePrice;
        }

        public void setMinSalePrice(String minSalePrice) {
            this.minSalePrice = minSalePrice;
        }
        public String getMinSalePrice() {
            return minSalePrice;
        }

        /**
         * Stores the caller's list reference as-is, so later edits to that list show through
         * getNoSaleCategory.
         */
        public void setNoSaleCategory(List<NoSaleCategory> noSaleCategory) {
            this.noSaleCategory = noSaleCategory;
        }
        public List<NoSaleCategory> getNoSaleCategory() {
            return noSaleCategory;
        }

        public void setSaleCategory(List<SaleCategory> saleCategory) {
            this.saleCategory = saleCategory;
        }
        public List<SaleCategory> getSaleCategory() {
            return saleCategory;
        }

        public void setYears(List<String> years) {
            this.years = years;
        }
        public List<String> getYears() {
            return years;
        }

        /**
         * Inner class of Data, so an instance needs a Data, which in turn needs a CarTypeEntity.
         */
        public class SaleCategory {

            /**
             * Element type is SaleCategory.Cartypes, a different class from
             * NoSaleCategory.Cartypes even though both declare the same fields.
             */
            private List<Cartypes> cartypes;
            private String name;
            private String year;
            public void setCartypes(List<Cartypes> cartypes) {
                this.cartypes = cartypes;
            }
            public List<Cartypes> getCartypes() {
                return cartypes;
            }

            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name;
            }

            public void setYear(String year) {
                this.year = year;
            }
            public String getYear() {
                return year;
            }
            /**
             * Car type record. Ids, counts and status codes are ints that read 0 when unset, so an
             * unset value cannot be told apart from a real 0. Price and flag fields are strings
             * that read null.
             */
            public class Cartypes {

                private int attention;
                private int brandId;
                private int cartypeId;
                private int commentCount;
                private String commentScoreAvg;
                private int displayStatus;
                private String hasElectric;
                private String hasNewCar;
                private String hasNewEnergy;
                /**
                 * The has-flags and isPK are strings, not booleans, so their text is kept as given
                 * and no true/false conversion happens here.
                 */
                private String hasParallelImport;
                private String hasTaxCuts;
                private String isPK;
                /**
                 * The two guide prices have different types: maxGuidePrice is a string but
                 * minGuidePrice is a long. Unset, the max reads null and the min reads 0, so the
                 * two bounds need different handling.
                 */
                private String maxGuidePrice;
                private long minGuidePrice;
                private String minPrice;
                private String name;
                /**
                 * saleStatus and displayStatus are plain ints; no constants or checks in this
                 * class limit the values they take.
                 */
                private int saleStatus;
                private int serialId;
                private String shortInfo;
                private String year;
                public void setAttention(int attention) {
                    this.attention = attention;
                }
                public int getAttention() {
                    return attention;
                }

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }
                public int getBrandId() {
                    return brandId;
                }

                public void setCartypeId(int cartypeId) {
                    this.cartypeId = cartypeId;
                }
                public int getCartypeId() {
                    return cartypeId;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }
                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentScoreAvg(String commentScoreAvg) {
                    this.commentScoreAvg = commentScoreAvg;
                }
                public String getCommentScoreAvg() {
                    return commentScoreAvg;
                }

                public void setDisplayStatus(int displayStatus) {
                    this.displayStatus = displayStatus;
                }
                public int getDisplayStatus() {
                    return displayStatus;
                }

                public void setHasElectric(String hasElectric) {
                    this.hasElectric = hasElectric;
                }
                public String getHasElectric() {
                    return hasElectric;
                }

                public void setHasNewCar(String hasNewCar) {
                    this.hasNewCar = hasNewCar;
                }
                public String getHasNewCar() {
                    return hasNewCar;
                }

                public void setHasNewEnergy(String hasNewEnergy) {
                    this.hasNewEnergy = hasNewEnergy;
                }
                public String getHasNewEnergy() {
                    return hasNewEnergy;
                }

                public void setHasParallelImport(String hasParallelImport) {
                    this.hasParallelImport = hasParallelImport;
                }
                public String getHasParallelImport() {
                    return hasParallelImport;
                }

                public void setHasTaxCuts(String hasTaxCuts) {
                    this.hasTaxCuts = hasTaxCuts;
                }
                public String getHasTaxCuts() {
                    return hasTaxCuts;
                }

                public void setIsPK(String isPK) {
                    this.isPK = isPK;
                }
                public String getIsPK() {
                    return isPK;
                }

                public void setMaxGuidePrice(String maxGuidePrice) {
                    this.maxGuidePrice = maxGuidePrice;
                }
                public String getMaxGuidePrice() {
                    return maxGuidePrice;
                }

                /**
                 * Takes a long, so a value above the int limit of 2147483647 is stored without
                 * overflow.
                 */
                public void setMinGuidePrice(long minGuidePrice) {
                    this.minGuidePrice = minGuidePrice;
                }
                public long getMinGuidePrice() {
                    return minGuidePrice;
                }

                public void setMinPrice(String minPrice) {
                    this.minPrice = minPrice;
                }
                public String getMinPrice() {
                    return minPrice;
                }

                public void setName(String name) {
                    this.name = name;
                }
                public String getName() {
                    return name;
                }

                public void setSaleStatus(int saleStatus) {
                    this.saleStatus = saleStatus;
                }
                public int getSaleStatus() {
                    return saleStatus;
                }

                public void setSerialId(int serialId) {
                    this.serialId = serialId;
                }
                public int getSerialId() {
                    return serialId;
                }

                public void setShortInfo(String shortInfo) {
                    this.shortInfo = shortInfo;
                }
                public String getShortInfo() {
                    return shortInfo;
                }

                public void setYear(String year) {
                    this.year = year;
                }
                public String getYear() {
                    return year;
                }

            }

        }
        /**
         * Matches SaleCategory field for field but is a separate inner class of Data with its own
         * nested Cartypes type.
         */
        public class NoSaleCategory {

            /**
             * Element type is NoSaleCategory.Cartypes; an instance of SaleCategory.Cartypes cannot
             * be added here.
             */
            private List<Cartypes> cartypes;
            private String name;
            private String year;
            public void setCartypes(List<Cartypes> cartypes) {
                this.cartypes = cartypes;
            }
            public List<Cartypes> getCartypes() {
                return cartypes;
            }

            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name;
            }

            public void setYear(String year) {
                this.year = year;
            }
            public String getYear() {
                return year;
            }
            /**
             * Same fields and accessors as SaleCategory.Cartypes, but the two classes share no
             * code, so a field added to one is absent from the other until added there too.
             */
            public class Cartypes {

                private int attention;
                private int brandId;
                private int cartypeId;
                private int commentCount;
                private String commentScoreAvg;
                private int displayStatus;
                private String hasElectric;
                private String hasNewCar;
                private String hasNewEnergy;
                private String hasParallelImport;
                /**
                 * These flags are strings as in the other Cartypes: null when unset, with no
                 * boolean conversion.
                 */
                private String hasTaxCuts;
                private String isPK;
                private String maxGuidePrice;
                /**
                 * minGuidePrice is a long defaulting to 0, while maxGuidePrice just above is a
                 * string defaulting to null.
                 */
                private long minGuidePrice;
                private String minPrice;
                private String name;
                private int saleStatus;
                private int serialId;
                private String shortInfo;
                private String year;
                public void setAttention(int attention) {
                    this.attention = attention;
                }
                public int getAttention() {
                    return attention;
                }

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }
                public int getBrandId() {
                    return brandId;
                }

                public void setCartypeId(int cartypeId) {
                    this.cartypeId = cartypeId;
                }
                public int getCartypeId() {
                    return cartypeId;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }
                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentScoreAvg(String commentScoreAvg) {
                    this.commentScoreAvg = commentScoreAvg;
                }
                public String getCommentScoreAvg() {
                    return commentScoreAvg;
                }

                public void setDisplayStatus(int displayStatus) {
                    this.displayStatus = displayStatus;
                }
                public int getDisplayStatus() {
                    return displayStatus;
                }

                public void setHasElectric(String hasElectric) {
                    this.hasElectric = hasElectric;
                }
                public String getHasElectric() {
                    return hasElectric;
                }

                public void setHasNewCar(String hasNewCar) {
                    this.hasNewCar = hasNewCar;
                }
                public String getHasNewCar() {
                    return hasNewCar;
                }

                public void setHasNewEnergy(String hasNewEnergy) {
                    this.hasNewEnergy = hasNewEnergy;
                }
                public String getHasNewEnergy() {
                    return hasNewEnergy;
                }

                public void setHasParallelImport(String hasParallelImport) {
                    this.hasParallelImport = hasParallelImport;
                }
                public String getHasParallelImport() {
                    return hasParallelImport;
                }

                public void setHasTaxCuts(String hasTaxCuts) {
                    this.hasTaxCuts = hasTaxCuts;
                }
                public String getHasTaxCuts() {
                    return hasTaxCuts;
                }

                public void setIsPK(String isPK) {
                    this.isPK = isPK;
                }
                public String getIsPK() {
                    return isPK;
                }

                public void setMaxGuidePrice(String maxGuidePrice) {
                    this.maxGuidePrice = maxGuidePrice;
                }
                public String getMaxGuidePrice() {
                    return maxGuidePrice;
                }

                /**
                 * Accepts a long, so a price such as 3000000000, which exceeds the int range, is
                 * kept intact.
                 */
                public void setMinGuidePrice(long minGuidePrice) {
                    this.minGuidePrice = minGuidePrice;
                }
                public long getMinGuidePrice() {
                    return minGuidePrice;
                }

                public void setMinPrice(String minPrice) {
                    this.minPrice = minPrice;
                }
                public String getMinPrice() {
                    return minPrice;
                }

                public void setName(String name) {
                    this.name = name;
                }
                public String getName() {
                    return name;
                }

                public void setSaleStatus(int saleStatus) {
                    this.saleStatus = saleStatus;
                }
                public int getSaleStatus() {
                    return saleStatus;
                }

                public void setSerialId(int serialId) {
                    this.serialId = serialId;
                }
                public int getSerialId() {
                    return serialId;
                }

                public void setShortInfo(String shortInfo) {
                    this.shortInfo = shortInfo;
                }
                public String getShortInfo() {
                    return shortInfo;
                }

                public void setYear(String year) {
                    this.year = year;
                }
                public String getYear() {
                    return year;
                }

            }

        }

    }
}
