<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Hotel information</title></head>
<body>
<form method="post" action="${pageContext.request.contextPath}/hotelInfoAction!edit.action">
	<c:if test="${not empty hotelInfo}">
		<input type="hidden" name="entity.id" value="${hotelInfo.id}" />
		<input type="hidden" name="entity.code" value="<c:out value='${hotelInfo.code}' />" />
	</c:if>
	<input type="hidden" name="flag" value="<c:out value='${flag}' />" />
	<p><label>Name <input type="text" name="entity.name" value="<c:out value='${hotelInfo.name}' />" /></label></p>
	<p><label>Website <input type="text" name="entity.website" value="<c:out value='${hotelInfo.website}' />" /></label></p>
	<p><label>Office phone <input type="text" name="entity.officePhone" value="<c:out value='${hotelInfo.officePhone}' />" /></label></p>
	<p><label>Office address <input type="text" name="entity.officeAddress" value="<c:out value='${hotelInfo.officeAddress}' />" /></label></p>
	<p><label>Fax <input type="text" name="entity.faxNumber" value="<c:out value='${hotelInfo.faxNumber}' />" /></label></p>
	<p><label>Zip code <input type="text" name="entity.zipCode" value="<c:out value='${hotelInfo.zipCode}' />" /></label></p>
	<p><label>Mail <input type="text" name="entity.mail" value="<c:out value='${hotelInfo.mail}' />" /></label></p>
	<p><label>Stay days <input type="text" name="entity.stayDays" value="${hotelInfo.stayDays}" /></label></p>
	<p><label>Advance booking days <input type="text" name="entity.advanceBookDays" value="${hotelInfo.advanceBookDays}" /></label></p>
	<p><label>Hour room minimum time <input type="text" name="entity.hourRoomMinTime" value="${hotelInfo.hourRoomMinTime}" /></label></p>
	<p><label>Check-in time <input type="text" name="entity.checkinTime" value="${hotelInfo.checkinTime}" /></label></p>
	<p><label>Check-out time <input type="text" name="entity.checkoutTime" value="${hotelInfo.checkoutTime}" /></label></p>
	<p><label>First delay time <input type="text" name="entity.firstDelayTime" value="${hotelInfo.firstDelayTime}" /></label></p>
	<p><label>Second delay time <input type="text" name="entity.secondDelayTime" value="${hotelInfo.secondDelayTime}" /></label></p>
	<p><label>Clean time limit <input type="text" name="entity.cleanTimeLimit" value="${hotelInfo.cleanTimeLimit}" /></label></p>
	<p><label><input type="checkbox" name="entity.isBookRemind" value="true" <c:if test="${hotelInfo.isBookRemind}">checked="checked"</c:if> /> Booking reminder</label></p>
	<p><label><input type="checkbox" name="entity.isCheckoutRemind" value="true" <c:if test="${hotelInfo.isCheckoutRemind}">checked="checked"</c:if> /> Check-out reminder</label></p>
	<p><label><input type="checkbox" name="entity.hotelLevel" value="true" <c:if test="${hotelInfo.hotelLevel}">checked="checked"</c:if> /> Hotel access levels</label></p>
	<p><label>Tax name <input type="text" name="entity.taxName" value="<c:out value='${hotelInfo.taxName}' />" /></label></p>
	<p><label>Tax rate <input type="text" name="entity.taxRate" value="${hotelInfo.taxRate}" /></label></p>
	<p><label>Other charges name <input type="text" name="entity.otherChargesName" value="<c:out value='${hotelInfo.otherChargesName}' />" /></label></p>
	<p><label>Other charges rate <input type="text" name="entity.otherChargesRate" value="${hotelInfo.otherChargesRate}" /></label></p>
	<p><label>Currency symbol <input type="text" name="entity.currencySymbol" value="<c:out value='${hotelInfo.currencySymbol}' />" /></label></p>
	<p><label>ID reader driver <input type="text" name="driverLinkType" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
